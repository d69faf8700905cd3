/*
 * Holds a city as Gson reads it from JSON, with the key "_id" filling the numeric id. It can also
 * be passed between Android components as a Parcelable. The parcel constructor must read the
 * fields in the order writeToParcel writes them: id, name, country, region.
 */
package com.belvofen.webtv.client.api.entities.dictionary;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A city of a country, with its region.
 */
public class City implements Parcelable {
    @SerializedName("_id")
    private long id;
    private String name;
    private String country;
    private String region;

    /**
     * Leaves every field at its default: id 0 and the strings null.
     */
    public City() {
    }

    /**
     * The read order must match writeToParcel. Swapping two readString calls would swap those
     * values without any error.
     */
    protected City(Parcel in) {
        id = in.readLong();
        name = in.readString();
        country = in.readString();
        region = in.readString();
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCountry() {
        return country;
    }

    public String getRegion() {
        return region;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(country);
        dest.writeString(region);
    }

    @Override
    public int describeContents() {
        // No special contents such as file descriptors, hence 0.
        return 0;
    }

    /**
     * Android looks up this static field to rebuild a City from a parcel. newArray gives a typed
     * array of the requested size.
     */
    public static final Creator<City> CREATOR = new Creator<City>() {
        @Override
        public City createFromParcel(Parcel in) {
            return new City(in);
        }

        @Override
        public City[] newArray(int size) {
            return new City[size];
        }
    };
}
