// Stand-in for the Rong IM SDK's io.rong.common.ParcelUtils (no registry serves the SDK).
// Each value is written behind a presence flag (1 = value, 0 = null) so that nulls round-trip.
package io.rong.common;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ParcelUtils {
    private static final int EXIST = 1;
    private static final int NULL = 0;

    public static void writeToParcel(Parcel out, String value) {
        if (value == null) {
            out.writeInt(NULL);
        } else {
            out.writeInt(EXIST);
            out.writeString(value);
        }
    }

    public static void writeToParcel(Parcel out, Integer value) {
        if (value == null) {
            out.writeInt(NULL);
        } else {
            out.writeInt(EXIST);
            out.writeInt(value);
        }
    }

    public static void writeToParcel(Parcel out, Long value) {
        if (value == null) {
            out.writeInt(NULL);
        } else {
            out.writeInt(EXIST);
            out.writeLong(value);
        }
    }

    public static void writeToParcel(Parcel out, Parcelable value) {
        if (value == null) {
            out.writeInt(NULL);
        } else {
            out.writeInt(EXIST);
            out.writeParcelable(value, 0);
        }
    }

    public static void writeToParcel(Parcel out, Map<?, ?> value) {
        if (value == null) {
            out.writeInt(NULL);
        } else {
            out.writeInt(EXIST);
            out.writeMap(value);
        }
    }

    public static void writeToParcel(Parcel out, List<?> value) {
        if (value == null) {
            out.writeInt(NULL);
        } else {
            out.writeInt(EXIST);
            out.writeList(value);
        }
    }

    public static String readFromParcel(Parcel in) {
        return in.readInt() == EXIST ? in.readString() : null;
    }

    public static Integer readIntFromParcel(Parcel in) {
        return in.readInt() == EXIST ? in.readInt() : null;
    }

    public static Long readLongFromParcel(Parcel in) {
        return in.readInt() == EXIST ? in.readLong() : null;
    }

    @SuppressWarnings("unchecked")
    public static <T extends Parcelable> T readFromParcel(Parcel in, Class<T> cls) {
        return in.readInt() == EXIST ? (T) in.readParcelable(cls.getClassLoader()) : null;
    }

    @SuppressWarnings("unchecked")
    public static <T> List<T> readListFromParcel(Parcel in, Class<T> cls) {
        if (in.readInt() != EXIST) {
            return null;
        }
        List<T> list = new ArrayList<>();
        in.readList(list, cls.getClassLoader());
        return list;
    }
}
