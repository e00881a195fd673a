/*
 * A topic row can travel either as Serializable or as Parcelable.
 */
package net.galsabex.pet.bean

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

/**
 * Reply of topic/topic_name_list.
 */
class TopicListEntity : BaseBean() {
    var list: List<ListBean> = ArrayList()

    /**
     * Parcelable by hand: writeToParcel and CREATOR keep the order topic_id, topic_name,
     * is_activity, integral.
     */
    class ListBean(
        var topic_id: Int = 0,
        var topic_name: String = "",
        var is_activity: Int = 0,
        var integral: Int = 0
    ) : Serializable, Parcelable {
        // 0 means the parcel carries no file descriptors.
        override fun describeContents(): Int {
            return 0
        }

        // Fields are written as int, string, int, int. For example, id 5, name "Cats", is_activity
        // 1 and integral 10 are read back into the same slots by createFromParcel.
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(topic_id)
            parcel.writeString(topic_name)
            parcel.writeInt(is_activity)
            parcel.writeInt(integral)
        }

        companion object CREATOR : Parcelable.Creator<ListBean> {
            override fun createFromParcel(parcel: Parcel): ListBean {
                // A null string from the parcel becomes "", which keeps topic_name non-null.
                return ListBean(parcel.readInt(), parcel.readString() ?: "", parcel.readInt(), parcel.readInt())
            }

            /**
             * The caller fills this array; it starts all null.
             */
            override fun newArray(size: Int): Array<ListBean?> {
                return arrayOfNulls(size)
            }
        }
    }
}
