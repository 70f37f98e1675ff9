/*
 * A flat record of eight string fields covering rankings, a champion's date, icon and name, and
 * three money amounts, each with a getter and setter and no checks. Because rankings and money are
 * text, sorting or summing needs a parse first: as strings "10" sorts before "9".
 */
package com.callemex.training.entity;

public class DistributionBean {

    /**
     * Stored as text, like todayRanking, so numeric comparison needs a parse.
     */
    private String addupRanking;
    private String championDate;
    private String championIcon;
    private String championName;
    /**
     * Set on its own; nothing here keeps it equal to onlineMoney plus spotMoney.
     */
    private String moneyAll;
    private String onlineMoney;
    private String spotMoney;
    private String todayRanking;

    public String getAddupRanking() {
        return addupRanking;
    }

    public void setAddupRanking(String addupRanking) {
        this.addupRanking = addupRanking;
    }

    public String getChampionDate() {
        return championDate;
    }

    public void setChampionDate(String championDate) {
        this.championDate = championDate;
    }

    public String getChampionIcon() {
        return championIcon;
    }

    public void setChampionIcon(String championIcon) {
        this.championIcon = championIcon;
    }

    public String getChampionName() {
        return championName;
    }

    public void setChampionName(String championName) {
        this.championName = championName;
    }

    public String getOnlineMoney() {
        return onlineMoney;
    }

    public void setOnlineMoney(String onlineMoney) {
        this.onlineMoney = onlineMoney;
    }

    public String getSpotMoney() {
        return spotMoney;
    }

    public void setSpotMoney(String spotMoney) {
        this.spotMoney = spotMoney;
    }

    public String getTodayRanking() {
        return todayRanking;
    }

    public void setTodayRanking(String todayRanking) {
        this.todayRanking = todayRanking;
    }

    public String getMoneyAll() {
        return moneyAll;
    }

    public void setMoneyAll(String moneyAll) {
        this.moneyAll = moneyAll;
    }
}
