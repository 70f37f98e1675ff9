/*
 * Wraps a list of MyShowCasesBean entries under the property myShowCases, and each entry is a flat
 * record of six string fields with getters and setters. Nothing is derived or checked: prices and
 * counts are kept as the raw text they were set to. The list stays null until setMyShowCases is
 * called.
 */
package com.callemex.training.entity;

import java.util.List;

public class ClientBean {

    /**
     * The getter returns this same list reference, so changes made through it show up in the bean.
     */
    private List<MyShowCasesBean> myShowCases;

    public List<MyShowCasesBean> getMyShowCases() {
        return myShowCases;
    }

    public void setMyShowCases(List<MyShowCasesBean> myShowCases) {
        this.myShowCases = myShowCases;
    }

    /**
     * It is static nested, so instances can be built without any ClientBean.
     */
    public static class MyShowCasesBean {

        private String shoppingIcon;
        private String shoppingName;
        private String shoppingPrice;
        /**
         * The field name and its accessor pair getSccceedNumber/setSccceedNumber share this
         * spelling, so renaming one side alone changes the property name tools see.
         */
        private String sccceedNumber;
        /**
         * Stored on its own: nothing here relates it to shoppingPrice or any other field.
         */
        private String priceAll;
        private String shoppingIconUrl;

        public String getPriceAll() {
            return priceAll;
        }

        public void setPriceAll(String priceAll) {
            this.priceAll = priceAll;
        }

        public String getSccceedNumber() {
            return sccceedNumber;
        }

        public void setSccceedNumber(String sccceedNumber) {
            this.sccceedNumber = sccceedNumber;
        }

        public String getShoppingIcon() {
            return shoppingIcon;
        }

        public void setShoppingIcon(String shoppingIcon) {
            this.shoppingIcon = shoppingIcon;
        }

        public String getShoppingIconUrl() {
            return shoppingIconUrl;
        }

        public void setShoppingIconUrl(String shoppingIconUrl) {
            this.shoppingIconUrl = shoppingIconUrl;
        }

        public String getShoppingName() {
            return shoppingName;
        }

        public void setShoppingName(String shoppingName) {
            this.shoppingName = shoppingName;
        }

        public String getShoppingPrice() {
            return shoppingPrice;
        }

        public void setShoppingPrice(String shoppingPrice) {
            this.shoppingPrice = shoppingPrice;
        }
    }
}
