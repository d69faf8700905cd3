/*
 * Holds one schedule entry mapped from JSON and derives timing values from its start and stop
 * dates against the current clock. The id, title, credits, description and channel getters replace
 * null with "", and the date getters return the epoch. Equality and hashing both rest on id, start
 * and stop. Neighbouring entries can be linked through next and previous references, which callers
 * set and Gson never serializes.
 */
package com.belvofen.webtv.client.api.entities.contentitem.channel.tv;

import android.content.Context;
import android.text.format.DateFormat;

import com.belvofen.webtv.client.api.entities.common.Identifiable;
import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

public class TvChannelProgram implements Identifiable<String> {
    @SerializedName("_id")
    private String  id;
    @SerializedName("title")
    private String  title;
    @SerializedName("credits")
    private String  credits;
    @SerializedName("start")
    private Date    start;
    @SerializedName("stop")
    private Date    stop;
    @SerializedName("description")
    private String  description;
    @SerializedName("channel")
    private String  channelId;
    /**
     * Transient, so Gson skips these links; a chain of programs pointing at each other would
     * otherwise loop during serialization.
     */
    private transient TvChannelProgram mNext, mPrevious;
    @SerializedName("contentType")
    private String contentType;
    @SerializedName("pgRating")
    private int    pgRating;
    /**
     * Also transient, so the flag is false after parsing and changes only through its setter.
     */
    private transient boolean isCatchupAvailable;
    public TvChannelProgram() {
    }

    /**
     * Copies references, so the copy shares the source's start and stop Date objects and its
     * neighbours.
     */
    public TvChannelProgram(TvChannelProgram program) {
        id = program.id;
        title = program.title;
        credits = program.credits;
        start = program.start;
        stop = program.stop;
        description = program.description;
        channelId = program.channelId;
        mNext = program.mNext;
        mPrevious = program.mPrevious;
    }

    public String getChannelId() {
        return channelId != null ? channelId : "";
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public TvChannelProgram getNext() {
        return mNext;
    }

    public void setNext(TvChannelProgram next) {
        mNext = next;
    }

    public TvChannelProgram getPrevious() {
        return mPrevious;
    }

    public void setPrevious(TvChannelProgram previous) {
        mPrevious = previous;
    }

    public String getDescription() {
        return description != null ? description : "";
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String getId() {
        return id != null ? id : "";
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title != null ? title : "";
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCredits() {
        return credits != null ? credits : "";
    }

    public void setCredits(String credits) {
        this.credits = credits;
    }

    public Date getStart() {
        return start != null ? start : new Date(0);
    }

    public void setStart(Date start) {
        this.start = start;
    }

    public Date getStop() {
        return stop != null ? stop : new Date(0);
    }

    public void setStop(Date stop) {
        this.stop = stop;
    }

    /**
     * Milliseconds between the two dates: 0 when both are missing, and negative when only stop is
     * missing because it reads as the epoch.
     */
    public long getDuration() {
        return getStop().getTime() - getStart().getTime();
    }

    /**
     * Milliseconds elapsed since start, clamped to 0 before the program begins but not capped at
     * the duration after it ends.
     */
    public long getCurrentPosition() {
        long pos = System.currentTimeMillis() - getStart().getTime();

        return pos <= 0 ? 0 : pos;
    }

    public boolean isCurrent() {
        long pos = System.currentTimeMillis();

        // Both bounds are exclusive, so the exact start or stop millisecond does not count as
        // current.
        return pos > getStart().getTime()
               && pos < getStop().getTime();
    }

    /**
     * Returns a fraction, not a percent: start 10:00, stop 11:00 and now 10:15 give 900000 /
     * 3600000 = 0.25. The value grows past 1 after stop, and a zero duration with elapsed time
     * yields infinity.
     */
    public float getCurrentPositionPercent() {
        long currentPosition = getCurrentPosition();

        if (currentPosition == 0) {
            return 0;
        }
        return (float) ((double) currentPosition / (double) getDuration());
    }


    public String getTimeLabel(Context context) {
        if (context == null) {
            return "";
        }
        // Times follow the device's 12 or 24 hour setting, while the date uses the default
        // locale's full style, giving a full date followed by, in 24-hour mode, "20:00-21:30".
        boolean is24hr = DateFormat.is24HourFormat(context);
        java.text.DateFormat format     = SimpleDateFormat.getDateInstance(SimpleDateFormat.FULL);
        java.text.DateFormat timeFormat = new SimpleDateFormat(is24hr ? "HH:mm" : "h:mm a", Locale.getDefault());

        return String.format("%s %s-%s", format.format(getStart()), timeFormat.format(getStart()),
                             timeFormat.format(getStop()));
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }

        if (o instanceof TvChannelProgram) {
            TvChannelProgram item = (TvChannelProgram) o;

            // Dates are compared by millisecond value, which matches Date.hashCode used below, so
            // equal programs always hash alike.
            return item.getId().equals(getId())
                   && item.getStart().getTime() == getStart().getTime()
                   && item.getStop().getTime() == getStop().getTime();
        }

        return false;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{getId(), getStart(), getStop()});
    }

    public boolean isCatchupAvailable() {
        return isCatchupAvailable;
    }

    public void setCatchupAvailable(boolean catchupAvailable) {
        isCatchupAvailable = catchupAvailable;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public int getPgRating() {
        return pgRating;
    }

    public void setPgRating(int pgRating) {
        this.pgRating = pgRating;
    }
}
