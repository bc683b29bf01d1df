package com.zalrelia.mobile.entities;

/**
 * Opcion del menu principal: icono y texto.
 */
public class ListItem {

    private int icon;
    private String text;

    public ListItem(int icon, String text) {
        this.icon = icon;
        this.text = text;
    }

    public int getIcon() {
        return icon;
    }

    public String getText() {
        return text;
    }
}
