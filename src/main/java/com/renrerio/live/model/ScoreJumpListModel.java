/*
 * Plain data holder with no logic beyond field access. Its content part groups three URL strings,
 * a gold-count summary and a list of score configuration rows. The status and other-parameters
 * parts are empty classes.
 */
package com.renrerio.live.model;

import java.util.List;

/**
 * Its three parts are set and read independently, and each stays null until its setter is called.
 */
public class ScoreJumpListModel {

    private ContentBean content;
    private StatusBean status;
    private OtherParametersBean otherParameters;

    public ContentBean getContent() {
        return content;
    }

    public void setContent(ContentBean content) {
        this.content = content;
    }

    public StatusBean getStatus() {
        return status;
    }

    public void setStatus(StatusBean status) {
        this.status = status;
    }

    public OtherParametersBean getOtherParameters() {
        return otherParameters;
    }

    public void setOtherParameters(OtherParametersBean otherParameters) {
        this.otherParameters = otherParameters;
    }

    /**
     * Holds three URL strings, one GoldsBean and a list of ScoreConfigBean entries. A null URL or
     * list is stored and returned as is.
     */
    public static class ContentBean {

        private String incomeRankingUrl;
        private String scorePageUrl;
        private GoldsBean golds;
        private String withDrawUrl;
        private List<ScoreConfigBean> scoreConfig;

        public String getIncomeRankingUrl() {
            return incomeRankingUrl;
        }

        public void setIncomeRankingUrl(String incomeRankingUrl) {
            this.incomeRankingUrl = incomeRankingUrl;
        }

        public String getScorePageUrl() {
            return scorePageUrl;
        }

        public void setScorePageUrl(String scorePageUrl) {
            this.scorePageUrl = scorePageUrl;
        }

        public GoldsBean getGolds() {
            return golds;
        }

        public void setGolds(GoldsBean golds) {
            this.golds = golds;
        }

        public String getWithDrawUrl() {
            return withDrawUrl;
        }

        public void setWithDrawUrl(String withDrawUrl) {
            this.withDrawUrl = withDrawUrl;
        }

        /**
         * Returns the stored list itself rather than a copy.
         */
        public List<ScoreConfigBean> getScoreConfig() {
            return scoreConfig;
        }

        public void setScoreConfig(List<ScoreConfigBean> scoreConfig) {
            this.scoreConfig = scoreConfig;
        }

        /**
         * Three int gold counters that default to 0. The class does not relate them, so today,
         * total and current values are taken as given.
         */
        public static class GoldsBean {

            private int toDayGold;
            private int totalGold;
            private int currentGold;

            public int getToDayGold() {
                return toDayGold;
            }

            public void setToDayGold(int toDayGold) {
                this.toDayGold = toDayGold;
            }

            public int getTotalGold() {
                return totalGold;
            }

            public void setTotalGold(int totalGold) {
                this.totalGold = totalGold;
            }

            public int getCurrentGold() {
                return currentGold;
            }

            public void setCurrentGold(int currentGold) {
                this.currentGold = currentGold;
            }
        }

        /**
         * A single score configuration row. scoreType is an int, while scoreNumber and createdDate
         * stay as unparsed strings.
         */
        public static class ScoreConfigBean {

            private String recordId;
            private int scoreType;
            private String scoreDescription;
            private String scoreNumber;
            private String createdDate;

            public String getRecordId() {
                return recordId;
            }

            public void setRecordId(String recordId) {
                this.recordId = recordId;
            }

            public int getScoreType() {
                return scoreType;
            }

            public void setScoreType(int scoreType) {
                this.scoreType = scoreType;
            }

            public String getScoreDescription() {
                return scoreDescription;
            }

            public void setScoreDescription(String scoreDescription) {
                this.scoreDescription = scoreDescription;
            }

            /**
             * The number is kept as text, so callers that need arithmetic must parse it
             * themselves.
             */
            public String getScoreNumber() {
                return scoreNumber;
            }

            public void setScoreNumber(String scoreNumber) {
                this.scoreNumber = scoreNumber;
            }

            public String getCreatedDate() {
                return createdDate;
            }

            public void setCreatedDate(String createdDate) {
                this.createdDate = createdDate;
            }
        }
    }

    /**
     * Declares no fields or methods, so an instance carries no data.
     */
    public static class StatusBean {
    }

    /**
     * Like StatusBean, it has no fields, so an instance carries nothing.
     */
    public static class OtherParametersBean {
    }
}
