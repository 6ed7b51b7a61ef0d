/*
 * Holds a named group of cloud files: the outer object pairs a name with a list of entries, and
 * each CloudFilesEntity carries one file's type, name, selection flag, size and url. The name and
 * list are fixed at construction, while an entry's type, name, size and url can be changed
 * afterwards.
 */
package com.renrerio.live.model;

import java.io.Serializable;
import java.util.List;

/**
 * One group of cloud files (a folder or a file kind) with the files in it.
 */
public class CloudFileInfo {
    private String name;
    /**
     * The constructor stores the list passed to it as given, so later changes the caller makes to
     * that list show through getCloudFiles; null is accepted.
     */
    private List<CloudFilesEntity> cloudFiles;

    public CloudFileInfo(String name, List<CloudFilesEntity> cloudFiles) {
        this.name = name;
        this.cloudFiles = cloudFiles;
    }

    public String getName() {
        return name;
    }

    public List<CloudFilesEntity> getCloudFiles() {
        return cloudFiles;
    }

    /**
     * Marked Serializable, unlike the enclosing class, so an entry can be serialized on its own;
     * being static, it holds no reference to a CloudFileInfo.
     */
    public static class CloudFilesEntity implements Serializable {
        private String created_dt;
        private String fileType;
        private String name;
        /**
         * An int flag with no setter here, so it reads 0 unless it is assigned outside this
         * class's methods.
         */
        private int selected;
        /**
         * Has a setter but no getter in this class, so a value written here cannot be read back
         * through it.
         */
        private int size;
        private String url;

        public String getCreated_dt() {
            return created_dt;
        }

        public String getFileType() {
            return fileType;
        }

        public void setFileType(String fileType) {
            this.fileType = fileType;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getSelected() {
            return selected;
        }

        public void setSize(int size) {
            this.size = size;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
