/*
 * The apps list as Gson parses it; null when the response has no apps field.
 */
package com.milavia.app.wildanimalbackgroundchanger.model;

import java.util.ArrayList;

public class AppListResponse {
    private ArrayList<AppItem> apps;

    public ArrayList<AppItem> getApps() {
        return apps;
    }
}
