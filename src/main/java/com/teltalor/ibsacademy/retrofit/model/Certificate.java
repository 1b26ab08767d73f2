/*
 * Holds one certificate record as Gson parses it from the backend's JSON, and lets it travel
 * between Android components as a Parcelable. writeToParcel flattens the fields into a Parcel, and
 * the Parcel constructor, reached through CREATOR, reads them back. The two must handle the same
 * fields in the same order, because a Parcel carries no field names. Each nullable Integer field
 * is sent as a presence byte, followed by the value only when it is present.
 */
package com.teltalor.ibsacademy.retrofit.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Certificate implements Parcelable {

    /**
     * The Integer fields are boxed so that a JSON null or a missing key stays null rather than
     * becoming 0, and the Parcel code preserves that null.
     */
    @SerializedName("certificate_id")
    @Expose
    private Integer certificateId;
    @SerializedName("certificate")
    @Expose
    private String certificate;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("logo")
    @Expose
    private String logo;
    @SerializedName("slug")
    @Expose
    private String slug;
    @SerializedName("meta_desc")
    @Expose
    private String metaDesc;
    @SerializedName("meta_keys")
    @Expose
    private String metaKeys;
    @SerializedName("active")
    @Expose
    private Integer active;
    @SerializedName("notes")
    @Expose
    private String notes;

    /**
     * The prices are declared last among the fields but are parcelled right after logo; the Parcel
     * code must keep that position, not this one.
     */
    @SerializedName("usdprice")
    @Expose

    private Integer usdprice;
    @SerializedName("egpprice")
    @Expose
    private Integer egpprice;

    /**
     * Reads values in exactly the order writeToParcel writes them; reading a field out of turn
     * would shift every later value onto the wrong field.
     */
    protected Certificate(Parcel in) {
        // A flag byte of 0 means the writer had null and wrote no int after it; any other value
        // means an int follows.
        if (in.readByte() == 0) {
            certificateId = null;
        } else {
            certificateId = in.readInt();
        }
        certificate = in.readString();
        description = in.readString();
        image = in.readString();
        logo = in.readString();
        if (in.readByte() == 0) {
            usdprice = null;
        } else {
            usdprice = in.readInt();
        }
        if (in.readByte() == 0) {
            egpprice = null;
        } else {
            egpprice = in.readInt();
        }
        slug = in.readString();
        metaDesc = in.readString();
        metaKeys = in.readString();
        if (in.readByte() == 0) {
            active = null;
        } else {
            active = in.readInt();
        }
        notes = in.readString();
    }

    /**
     * Android uses this CREATOR to rebuild Certificate objects and arrays from a Parcel, for
     * example when one is read back from an Intent extra or a Bundle.
     */
    public static final Creator<Certificate> CREATOR = new Creator<Certificate>() {
        @Override
        public Certificate createFromParcel(Parcel in) {
            return new Certificate(in);
        }

        @Override
        public Certificate[] newArray(int size) {
            return new Certificate[size];
        }
    };

    public Integer getCertificateId() {
        return certificateId;
    }

    public void setCertificateId(Integer certificateId) {
        this.certificateId = certificateId;
    }

    public String getCertificate() {
        return certificate;
    }

    public void setCertificate(String certificate) {
        this.certificate = certificate;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public Integer getUsdprice() {
        return usdprice;
    }

    public void setUsdprice(Integer usdprice) {
        this.usdprice = usdprice;
    }

    public Integer getEgpprice() {
        return egpprice;
    }

    public void setEgpprice(Integer egpprice) {
        this.egpprice = egpprice;
    }

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public String getMetaDesc() {
        return metaDesc;
    }

    public void setMetaDesc(String metaDesc) {
        this.metaDesc = metaDesc;
    }

    public String getMetaKeys() {
        return metaKeys;
    }

    public void setMetaKeys(String metaKeys) {
        this.metaKeys = metaKeys;
    }

    public Integer getActive() {
        return active;
    }

    public void setActive(Integer active) {
        this.active = active;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // For certificateId 42 this writes byte 1 and then int 42; for null it writes byte 0
        // alone, which the constructor turns back into null.
        if (certificateId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(certificateId);
        }
        dest.writeString(certificate);
        dest.writeString(description);
        dest.writeString(image);
        dest.writeString(logo);
        if (usdprice == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(usdprice);
        }
        if (egpprice == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(egpprice);
        }
        dest.writeString(slug);
        dest.writeString(metaDesc);
        dest.writeString(metaKeys);
        if (active == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(active);
        }
        dest.writeString(notes);
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
