/*
 * Holds an account name and its list of contact strings, which can be set from JSON or through
 * setters. toJson writes the keys the JSON constructor reads. The class is Serializable, so the
 * list it holds is serialised with it.
 */
package app.device.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.device.util.JsonUtil;
import org.json.JSONArray;
import org.json.JSONObject;

public class AccountInfo implements Serializable {
    private String account;
    private List<String> contacts = new ArrayList<>();

    /**
     * Leaves contacts as an empty list and account as null.
     */
    public AccountInfo() { }

    public AccountInfo(JSONObject json) {
        this();
        if (json == null) return;

        this.account = JsonUtil.jsonToString(json, "account");
        // This replaces the default empty list with whatever JsonUtil returns.
        this.contacts = JsonUtil.jsonToList(json, "contacts");

    }

    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("account", this.account);
            // A null list, for example after setContacts(null), leaves the "contacts" key out.
            if (this.contacts != null) {
                // JSONArray copies the list's elements into a new array at this moment, so later
                // changes to the list do not affect this JSON.
                jsonObject.put("contacts", new JSONArray(this.contacts));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setContacts(List<String> contacts) {
        // Stores the caller's list itself, so later changes to it show up here.
        this.contacts = contacts;
    }

}
