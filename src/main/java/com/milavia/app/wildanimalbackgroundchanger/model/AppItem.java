/*
 * One app entry as Gson fills it from the apps response; the fields have only getters, so their
 * values come from parsing.
 */
package com.milavia.app.wildanimalbackgroundchanger.model;

public class AppItem {
    private String name;
    private String packageName;
    private String icon;

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getIcon() {
        return icon;
    }
}
