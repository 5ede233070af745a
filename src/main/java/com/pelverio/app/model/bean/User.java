/*
 * Holds the logged-in user as Gson reads it from the server's JSON. Getters expose what screens
 * show; the few setters let screens update the local copy after a change without fetching the user
 * again. Because the object is saved with the app's state, it and its nested ExtInfo are
 * Serializable.
 */
package com.pelverio.app.model.bean;

import java.io.Serializable;

/**
 * The logged-in user as the server sends it; it is saved with the app's state, so it is Serializable.
 */
public class User implements Serializable
{
    /**
     * Java computes the serialization id from the class's shape because none is declared, so
     * adding or removing a field here makes saved copies fail to read back.
     */
    private String user_id;
    /**
     * The token pair the server issues; APIFactory sends the values it finds in preferences under
     * Constants.USER_TOKEN and USER_SECRET as the accessToken and accessSecret headers.
     */
    private String accessToken;
    private String accessSecret;
    /**
     * Numeric flags arrive as ints and amounts as strings, so string figures such as money or
     * deposit need parsing before arithmetic.
     */
    private int register_step;
    private int deposit_pay;
    private String nodeposit;
    private String money;
    private String freeride;
    private String deposit;
    private String truename;
    private String idcard;
    private int vtruename;
    private int vschool;
    private String avatar;
    private String score;
    private String unickname;
    private String mobile;
    private String total_juli;
    private String total_paitan;
    private String total_haoneng;
    private ExtInfo ext_info;

    public String getUser_id()
    {
        return user_id;
    }

    public String getAccessToken()
    {
        return accessToken;
    }

    public String getAccessSecret()
    {
        return accessSecret;
    }

    public int getRegister_step()
    {
        return register_step;
    }

    /**
     * Setters change only this copy; the server is not told.
     */
    public void setRegister_step(int register_step)
    {
        this.register_step = register_step;
    }

    public int getDeposit_pay()
    {
        return deposit_pay;
    }

    public void setDeposit_pay(int deposit_pay)
    {
        this.deposit_pay = deposit_pay;
    }

    public String getNodeposit()
    {
        return nodeposit;
    }

    public String getMoney()
    {
        return money;
    }

    public void setMoney(String money)
    {
        this.money = money;
    }

    public String getFreeride()
    {
        return freeride;
    }

    public String getDeposit()
    {
        return deposit;
    }

    public void setDeposit(String deposit)
    {
        this.deposit = deposit;
    }

    public String getTruename()
    {
        return truename;
    }

    public void setTruename(String truename)
    {
        this.truename = truename;
    }

    /**
     * idcard, vtruename and vschool have setters but no getters here; their values still travel
     * when the object is serialized.
     */
    public void setIdcard(String idcard)
    {
        this.idcard = idcard;
    }

    public void setVtruename(int vtruename)
    {
        this.vtruename = vtruename;
    }

    public void setVschool(int vschool)
    {
        this.vschool = vschool;
    }

    public String getAvatar()
    {
        return avatar;
    }

    public void setAvatar(String avatar)
    {
        this.avatar = avatar;
    }

    public String getScore()
    {
        return score;
    }

    public String getUnickname()
    {
        return unickname;
    }

    public String getMobile()
    {
        return mobile;
    }

    public String getTotal_juli()
    {
        return total_juli;
    }

    public String getTotal_paitan()
    {
        return total_paitan;
    }

    public String getTotal_haoneng()
    {
        return total_haoneng;
    }

    public ExtInfo getExt_info()
    {
        return ext_info;
    }

    /**
     * More of the user's figures.
     */
    public static class ExtInfo implements Serializable
    {
        private String remaining_riding_num;

        public String getRemaining_riding_num()
        {
            return remaining_riding_num;
        }
    }
}
