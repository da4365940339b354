/*
 * Submission payload for cargo and passenger loads; the outer class only scopes the nested
 * CargoListBean, which holds one leg's numbers. All values are strings with setters only, and
 * nothing in these classes reads them back.
 */
package com.zenverio.goms.kmg.model.bean;

/**
 * 提交的货邮行数据；各航段一条 CargoListBean，数值按文本提交。
 */
public class CargoBean {

    /**
     * 一个航段录入的旅客、货物、邮件与行李数。
     */
    public static class CargoListBean {
        private String fid;
        /**
         * Passenger counts follow: adults, then first, business and economy class, then children
         * and babies; values are stored exactly as typed, with no numeric check.
         */
        private String adult_num;
        private String first_class_num;
        private String business_class_num;
        private String economy_class_num;
        private String children_num;
        private String babies_num;
        /**
         * Goods, mail and baggage each come as a pair of weight and piece count.
         */
        private String goods_weight;
        private String goods_num;
        private String mail_weight;
        private String mail_num;
        private String baggage_weight;
        private String baggage_num;

        /**
         * Each setter stores its argument unchanged; null or an empty string is kept as given.
         */
        public void setFid(String fid) {
            this.fid = fid;
        }

        public void setAdult_num(String adult_num) {
            this.adult_num = adult_num;
        }

        public void setFirst_class_num(String first_class_num) {
            this.first_class_num = first_class_num;
        }

        public void setBusiness_class_num(String business_class_num) {
            this.business_class_num = business_class_num;
        }

        public void setEconomy_class_num(String economy_class_num) {
            this.economy_class_num = economy_class_num;
        }

        public void setChildren_num(String children_num) {
            this.children_num = children_num;
        }

        public void setBabies_num(String babies_num) {
            this.babies_num = babies_num;
        }

        public void setGoods_weight(String goods_weight) {
            this.goods_weight = goods_weight;
        }

        public void setGoods_num(String goods_num) {
            this.goods_num = goods_num;
        }

        public void setMail_weight(String mail_weight) {
            this.mail_weight = mail_weight;
        }

        public void setMail_num(String mail_num) {
            this.mail_num = mail_num;
        }

        public void setBaggage_weight(String baggage_weight) {
            this.baggage_weight = baggage_weight;
        }

        public void setBaggage_num(String baggage_num) {
            this.baggage_num = baggage_num;
        }
    }
}
