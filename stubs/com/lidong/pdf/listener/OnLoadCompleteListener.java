/* Stand-in for the lidong PDFView's load listener (the library is not served). */
package com.lidong.pdf.listener;

public interface OnLoadCompleteListener {

    void loadComplete(int nbPages);
}
