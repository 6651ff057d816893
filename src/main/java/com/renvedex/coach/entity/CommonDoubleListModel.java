/*
 * Holds the state of a two-level list: a title, the full data list, the current parent and child
 * lists, and the currently selected CommonDoubleModel. Each list starts as an empty ArrayList and
 * the selection starts as a new empty model, so the getters return non-null values until a setter
 * is given null.
 */
package com.renvedex.coach.entity;

import java.util.ArrayList;
import java.util.List;

public class CommonDoubleListModel extends BaseEntity
{
    private static final long serialVersionUID = 1L;
    /**
     * CN_One, CN_Two and CN_Three, and the select-type constants below, are exposed for callers;
     * nothing in this class reads them.
     */
    public static final int CN_One = 1;
    public static final int CN_Two = 2;
    public static final int CN_Three = 3;

    public static final int CN_SelectType_yes = 1;
    /**
     * The selected and unselected values are 1 and -1, so 0 matches neither.
     */
    public static final int CN_SelectType_no = -1;

    private String title;

    private List<CommonDoubleModel> data = new ArrayList<CommonDoubleModel>();


    private List<CommonDoubleModel> curParentList = new ArrayList<CommonDoubleModel>();
    /**
     * Setters replace these references outright, so a list passed in is shared with the caller
     * rather than copied.
     */
    private List<CommonDoubleModel> curChildList  = new ArrayList<CommonDoubleModel>();
    private CommonDoubleModel       curSelectModel = new CommonDoubleModel();

    public String getTitle()
    {
        return this.title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public List<CommonDoubleModel> getData()
    {
        return this.data;
    }

    public void setData(List<CommonDoubleModel> data)
    {
        this.data = data;
    }

    public List<CommonDoubleModel> getCurChildList()
    {
        return curChildList;
    }

    public void setCurChildList(List<CommonDoubleModel> curChildList)
    {
        this.curChildList = curChildList;
    }

    public CommonDoubleModel getCurSelectModel()
    {
        return curSelectModel;
    }

    public void setCurSelectModel(CommonDoubleModel curSelectModel)
    {
        this.curSelectModel = curSelectModel;
    }

    public List<CommonDoubleModel> getCurParentList()
    {
        return this.curParentList;
    }

    public void setCurParentList(List<CommonDoubleModel> curParentList)
    {
        this.curParentList = curParentList;
    }

}
