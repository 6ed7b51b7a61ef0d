/* Stand-in for the lidong PDFView's page listener (the library is not served). */
package com.lidong.pdf.listener;

public interface OnPageChangeListener {

    void onPageChanged(int page, int pageCount);
}
