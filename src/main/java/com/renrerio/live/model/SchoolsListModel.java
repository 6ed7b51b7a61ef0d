/*
 * Holds a three-level tree of schools, their colleges and each college's majors, split into five
 * groups. Gson's SerializedName binds the JSON keys "1" to "5" to the fields, because a Java field
 * name cannot start with a digit. The two selected flags can be set locally through their setters;
 * every other field is read-only.
 */
package com.renrerio.live.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Schools grouped by level (the content keys "1" to "5"), each with its colleges and their majors.
 */
public class SchoolsListModel {
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        /**
         * All five keys use the same _1Bean type. A key absent from the JSON leaves its list null,
         * so callers must check each group before iterating.
         */
        @SerializedName("1")
        private List<_1Bean> _$1;
        @SerializedName("2")
        private List<_1Bean> _$2;
        @SerializedName("3")
        private List<_1Bean> _$3;
        @SerializedName("4")
        private List<_1Bean> _$4;
        @SerializedName("5")
        private List<_1Bean> _$5;

        public List<_1Bean> get_$1() {
            return _$1;
        }

        public List<_1Bean> get_$2() {
            return _$2;
        }

        public List<_1Bean> get_$3() {
            return _$3;
        }

        public List<_1Bean> get_$4() {
            return _$4;
        }

        public List<_1Bean> get_$5() {
            return _$5;
        }

        /**
         * Shared by every group despite the 1 in its name. selected defaults to false, and its
         * setter lets a picker mark a school in place.
         */
        public static class _1Bean {
            private List<CollegesBean> colleges;
            private String name;
            private String recordId;
            private boolean selected;

            public List<CollegesBean> getColleges() {
                return colleges;
            }

            public String getName() {
                return name;
            }

            public String getRecordId() {
                return recordId;
            }

            public boolean isSelected() {
                return selected;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }

            public static class CollegesBean {
                private String name;
                private List<ProfessionsBean> professions;

                public String getName() {
                    return name;
                }

                public List<ProfessionsBean> getProfessions() {
                    return professions;
                }

                /**
                 * Leaf of the tree. Its selected flag is independent of the school's, so ticking a
                 * major does not tick its school, or the reverse.
                 */
                public static class ProfessionsBean {
                    private String educationName;
                    private String name;
                    private String recordId;
                    private boolean selected;

                    public String getEducationName() {
                        return educationName;
                    }

                    public String getName() {
                        return name;
                    }

                    public String getRecordId() {
                        return recordId;
                    }

                    public boolean isSelected() {
                        return selected;
                    }

                    public void setSelected(boolean selected) {
                        this.selected = selected;
                    }
                }
            }
        }
    }
}
