/*
 * Extends the base channel with a catchup flag and a signed text form of its offset. Equality
 * covers title, id, formatted offset and first logo path, while hashing uses the id alone; this
 * stays consistent because equal channels always share an id.
 */
package com.belvofen.webtv.client.api.entities.contentitem.channel.tv;

import com.belvofen.webtv.client.api.entities.common.Picture;
import com.belvofen.webtv.client.api.entities.contentitem.channel.Channel;

import java.util.Locale;

import kotlin.collections.CollectionsKt;

public class TvChannel extends Channel {
    private boolean mHaveCatchup = false;

    public TvChannel() {
    }

    public boolean isCatchupAvailable() {
        return mHaveCatchup;
    }

    public void setCatchupAvailable(boolean catchupAvailable) {
        mHaveCatchup = catchupAvailable;
    }

    /**
     * Splits the absolute offset by 60 into a quotient and a remainder. For example, 90 gives
     * "+1:30" and -90 gives "-1:30", 120 gives "+2" because the "%d" format ignores the remainder
     * argument, and 0 gives "+0".
     */
    public String getTimeShift() {
        int offset = getOffset();
        String sign = (offset >= 0 ? "+" : "-");
        // whole minutes are shown without seconds
        String format = offset % 60 == 0 ? "%d" : "%d:%02d";
        // Widening to long before abs keeps Integer.MIN_VALUE from staying negative.
        long absOffset = Math.abs((long) offset);
        return sign + String.format(Locale.getDefault(), format, absOffset / 60, absOffset % 60);
    }

    public boolean hasTimeShift() {
        return getOffset() != 0;
    }


    @SuppressWarnings("SimplifiableIfStatement")
    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }

        if (!(o instanceof TvChannel)) {
            return false;
        }

        TvChannel scb = (TvChannel) o;
        // Only the first logo counts, and a missing logo and a logo with a null path both compare
        // as "".
        final Picture logo1 = CollectionsKt.firstOrNull(getLogos());
        final Picture logo2 = CollectionsKt.firstOrNull(scb.getLogos());

        String imgUrl = logo1 != null ? logo1.getPath() : "";
        String secondImgUrl = logo2 != null ? logo2.getPath() : "";

        if (imgUrl == null) {
            imgUrl = "";
        }

        if (secondImgUrl == null) {
            secondImgUrl = "";
        }

        return scb.getTitle().equals(getTitle())
               && scb.getId().equals(getId())
               && scb.getTimeShift().equals(getTimeShift())
               && imgUrl.equals(secondImgUrl);
    }

    @Override
    public int hashCode() {
        return getId().hashCode();
    }

    @Override
    public String toString() {
        return "TvChannel{" +
               "id='" + id + '\'' +
               ", title='" + title + '\'' +
               ", description='" + description + '\'' +
               ", status=" + status +
               ", number=" + number +
               ", rating=" + rating +
               '}';
    }

}
