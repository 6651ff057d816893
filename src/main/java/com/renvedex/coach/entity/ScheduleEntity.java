/*
 * Holds a time slot's name and type, its list of SubScheduleEntity and a checked flag.
 * getChildItem reads one sub-item by position, and toggle flips the checked flag.
 */
package com.renvedex.coach.entity;

import java.util.List;

public class ScheduleEntity extends BaseEntity{

    private String TimeQuanName;
    private String TimeQuanType;
    private List<SubScheduleEntity> subScheduleList;
    //是否选中
    private boolean isChecked = false;
    public String getTimeQuanType()
    {
        return TimeQuanType;
    }
    public void setTimeQuanType(String timeQuanType)
    {
        TimeQuanType = timeQuanType;
    }
    public String getTimeQuanName()
    {
        return TimeQuanName;
    }
    public void setTimeQuanName(String timeQuanName)
    {
        TimeQuanName = timeQuanName;
    }
    public List<SubScheduleEntity> getSubScheduleList()
    {
        return subScheduleList;
    }
    public void setSubScheduleList(List<SubScheduleEntity> subScheduleList)
    {
        this.subScheduleList = subScheduleList;
    }

    public SubScheduleEntity getChildItem(int index)
    {

        // Throws a NullPointerException if the list was never set, and IndexOutOfBoundsException
        // for an index below 0 or at least the list size.
        return subScheduleList.get(index);
    }

    public boolean isChecked()
    {
        return isChecked;
    }

    public void setChecked(boolean isChecked)
    {
        this.isChecked = isChecked;
    }

    public void toggle() {
        // Flips the flag, so two calls in a row restore the original value.
        isChecked = !isChecked;
    }

}
