/*
 * Carries one address between the API's JSON, which Gson reads through the snake_case names, and
 * Android parcels. As a Parcelable it can travel as an Intent extra and survive the activity being
 * recreated. The private Parcel constructor reads the fields back in exactly the order
 * writeToParcel writes them, and CREATOR is what Android calls to rebuild an instance or an array
 * of them.
 */
package com.velrivel.android.consumer.model.useraddress;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One of the user's addresses, as the API gives it; handed to AddAddressActivity as "order" to
 * edit it.
 */
public class UserAddress implements Parcelable {
    private String id;
    @SerializedName("address_1")
    private String address1;
    @SerializedName("address_2")
    private String address2;
    private String city;
    private String state;
    @SerializedName("postal_code")
    private String postalCode;
    private String phone;
    @SerializedName("is_primary")
    private boolean isPrimary;

    /**
     * The reads must match writeToParcel field for field and in the same order. A field added to
     * only one side, or moved, shifts every later value into the wrong field.
     */
    private UserAddress(Parcel in) {
        id = in.readString();
        address1 = in.readString();
        address2 = in.readString();
        city = in.readString();
        state = in.readString();
        postalCode = in.readString();
        phone = in.readString();
        // The flag travels as one byte, written as 1 or 0; any nonzero byte reads back as true.
        isPrimary = in.readByte() != 0;
    }

    public static final Creator<UserAddress> CREATOR = new Creator<UserAddress>() {
        @Override
        public UserAddress createFromParcel(Parcel in) {
            return new UserAddress(in);
        }

        @Override
        public UserAddress[] newArray(int size) {
            return new UserAddress[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(address1);
        dest.writeString(address2);
        dest.writeString(city);
        dest.writeString(state);
        dest.writeString(postalCode);
        dest.writeString(phone);
        // A primary address is written as 1, which the constructor turns back into true.
        dest.writeByte((byte) (isPrimary ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor that would need the parcel's special
        // handling.
        return 0;
    }

    public String getId() {
        return id;
    }

    public String getAddress1() {
        return address1;
    }

    public String getAddress2() {
        return address2;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public String getPhone() {
        return phone;
    }

    public boolean getIsPrimary() {
        return isPrimary;
    }
}
