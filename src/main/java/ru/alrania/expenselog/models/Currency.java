/*
 * Holds a currency's id, two names and code. It supplies a DiffUtil callback that matches list
 * entries by id and decides whether their contents changed with equals, which looks only at the
 * code and the Russian name.
 */
package ru.alrania.expenselog.models;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

/**
 * Модель валюты
 */
public class Currency {
    private int id;
    private String rus_name;
    private String lat_name;
    private String code;

    /**
     * Because contents are judged by equals, an edit that changes only lat_name is treated as no
     * change and the row is not redrawn.
     */
    public static DiffUtil.ItemCallback<Currency> DIFF_CALLBACK = new DiffUtil.ItemCallback<Currency>() {
        @Override
        public boolean areItemsTheSame(@NonNull Currency oldItem, @NonNull Currency newItem) {
            return oldItem.getId() == newItem.getId();
        }

        @Override
        public boolean areContentsTheSame(@NonNull Currency oldItem, @NonNull Currency newItem) {
            return oldItem.equals(newItem);
        }
    };


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getRus_name() {
        return rus_name;
    }

    public void setRus_name(String rus_name) {
        this.rus_name = rus_name;
    }

    public String getLat_name() {
        return lat_name;
    }

    public void setLat_name(String lat_name) {
        this.lat_name = lat_name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Currency(int id, String rus_name, String lat_name, String code) {
        this.id = id;
        this.rus_name = rus_name;
        this.lat_name = lat_name;
        this.code = code;
    }

    @Override
    public boolean equals(Object obj) {
        // Check for reference equality.
        if (obj == this) {
            return true;
        }

        // A non-Currency argument throws ClassCastException here. A null argument throws
        // NullPointerException on the next line.
        Currency otherCurrency = (Currency) obj;

        // The other currency's code and Russian name must be non-null, because equals is called on
        // them. This object's values may be null, which just gives false.
        return otherCurrency.getCode().equals(this.getCode()) &&
                otherCurrency.rus_name.equals(this.getRus_name());
    }
}
