/*
 * Holds an error message, a count kept as a string, and a list of SucceedClientsBean entries with
 * five string fields each. The count and the list are set separately, so nothing keeps
 * succeedNumber equal to the list size, and a caller that needs both must set both. All fields
 * start null.
 */
package com.callemex.training.entity;

import java.util.List;

public class ClientIndentBean {

    private String errorMsg;
    private String succeedNumber;
    /**
     * Stored and returned by reference, with no copy, and null until setSucceedClients is called.
     */
    private List<SucceedClientsBean> succeedClients;

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getSucceedNumber() {
        return succeedNumber;
    }

    public void setSucceedNumber(String succeedNumber) {
        this.succeedNumber = succeedNumber;
    }

    public List<SucceedClientsBean> getSucceedClients() {
        return succeedClients;
    }

    public void setSucceedClients(List<SucceedClientsBean> succeedClients) {
        this.succeedClients = succeedClients;
    }

    /**
     * It is static nested, so instances exist apart from any outer bean.
     */
    public static class SucceedClientsBean {

        private String clientIcon;
        private String clientName;
        private String indentNumber;
        private String phoneNumber;
        /**
         * This is a string, not a number, so arithmetic needs a parse first, and Integer.parseInt
         * throws NumberFormatException on non-numeric text.
         */
        private String succeedMoney;

        public String getClientIcon() {
            return clientIcon;
        }

        public void setClientIcon(String clientIcon) {
            this.clientIcon = clientIcon;
        }

        public String getClientName() {
            return clientName;
        }

        public void setClientName(String clientName) {
            this.clientName = clientName;
        }

        public String getIndentNumber() {
            return indentNumber;
        }

        public void setIndentNumber(String indentNumber) {
            this.indentNumber = indentNumber;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public void setPhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
        }

        public String getSucceedMoney() {
            return succeedMoney;
        }

        public void setSucceedMoney(String succeedMoney) {
            this.succeedMoney = succeedMoney;
        }
    }
}
