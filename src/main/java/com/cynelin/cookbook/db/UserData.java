/*
 * Holds one set of account fields (AccountId, Account, HeadUrl, Nick, Token, IsVip, VipDate,
 * ItemId) plus a key string, as a Serializable bean. Nothing is checked or derived: each getter
 * returns exactly what the constructor or setter last stored.
 */
package com.cynelin.cookbook.db;

import java.io.Serializable;

/**
 * @declare 对应的model
 */
public class UserData implements Serializable {
    /**
     * Because this id is fixed, Java serialization keeps the same id when fields change; editing
     * the number makes objects serialized before the edit fail to deserialize.
     */
    private static final long serialVersionUID = 2351439078730903440L;
    /**
     * Only the no-argument constructor keeps this default; the full constructor and setKey replace
     * it, and null is accepted.
     */
    private String key = "USER_DATA_KEY";
    private int AccountId;
    private String Account;
    private String HeadUrl;
    private String Nick;
    private String Token;
    private boolean IsVip;
    private String VipDate;
    private String ItemId;

    /**
     * Copies each argument straight into its field with no null checks, so passing a null key
     * drops the USER_DATA_KEY default.
     */
    public UserData(String key, int accountId, String account,
                    String headUrl, String nick, String token, boolean isVip, String vipDate, String itemId) {
        this.key = key;
        AccountId = accountId;
        Account = account;
        HeadUrl = headUrl;
        Nick = nick;
        Token = token;
        IsVip = isVip;
        VipDate = vipDate;
        ItemId = itemId;
    }

    public String getAccount() {
        return Account;
    }

    public int getAccountId() {
        return AccountId;
    }

    public String getHeadUrl() {
        return HeadUrl;
    }

    public boolean getIsVip() {
        return IsVip;
    }

    public String getItemId() {
        return ItemId;
    }

    public String getKey() {
        return key;
    }

    public String getNick() {
        return Nick;
    }

    public String getToken() {
        return Token;
    }

    public String getVipDate() {
        return VipDate;
    }

    public void setAccount(String account) {
        Account = account;
    }

    public void setAccountId(int accountId) {
        AccountId = accountId;
    }

    public void setHeadUrl(String headUrl) {
        HeadUrl = headUrl;
    }

    public void setIsVip(boolean isVip) {
        IsVip = isVip;
    }

    public void setItemId(String itemId) {
        ItemId = itemId;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setNick(String nick) {
        Nick = nick;
    }

    public void setToken(String token) {
        Token = token;
    }

    public void setVipDate(String vipDate) {
        VipDate = vipDate;
    }

    /**
     * Leaves AccountId 0, IsVip false and every String except key null until the setters run.
     */
    public UserData() {

    }

}
