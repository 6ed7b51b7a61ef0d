/*
 * Holds the upload settings received in one response: an access key pair, a bucket name, a disk
 * name and an endpoint, all Strings read through getters.
 */
package com.renrerio.live.model;

/**
 * Where and with which keys files are uploaded.
 */
public class OssKeyModel {
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private String accessKey;
        /**
         * The key pair, bucket and endpoint only work as a set, so a null in any one leaves the
         * settings incomplete.
         */
        private String accessKeySecret;
        private String bucketName;
        private String diskName;
        private String endPoint;

        public String getAccessKey() {
            return accessKey;
        }

        public String getAccessKeySecret() {
            return accessKeySecret;
        }

        public String getBucketName() {
            return bucketName;
        }

        public String getDiskName() {
            return diskName;
        }

        public String getEndPoint() {
            return endPoint;
        }
    }
}
