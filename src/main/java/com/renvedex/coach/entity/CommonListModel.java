/*
 * Holds a titled list of CommonModel, together with a select-type flag and the current choice.
 * curSelectModel holds a single choice and curSelectModelList holds several. The lists start empty
 * and the single selection starts as a new empty CommonModel, so the getters are non-null until a
 * setter passes null.
 */
package com.renvedex.coach.entity;

import java.util.ArrayList;
import java.util.List;

public class CommonListModel extends BaseEntity
{
    private static final long serialVersionUID = 1L;
    /**
     * CN_SelectType_yes, CN_SelectType_one and CN_SelectType_Remove all equal 1, so an int
     * compared against them cannot tell the three apart.
     */
    public static final int CN_SelectType_yes = 1;
    public static final int CN_SelectType_no = -1;

    /**
     * 描述：单选
     */
    public static final int CN_SelectType_one = 1;
    /**
     * 描述：多选
     */
    public static final int CN_SelectType_muti= 2;
    /**
     * 描述：多选之集合删除
     */
    public static final int CN_SelectType_Remove= 1;

    /**
     * 描述：标题
     */
    private String title;

    /**
     * 描述：判断是否有权选项
     */
    private int SelectType;

    private List<CommonModel> data = new ArrayList<>();

    /**
     * 描述：当前选择的model之单选
     */
    private CommonModel curSelectModel = new CommonModel();
    /**
     * 描述：当前选择的model之多选
     */
    private List<CommonModel> curSelectModelList = new ArrayList<>();

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public List<CommonModel> getData()
    {
        return data;
    }

    public void setData(List<CommonModel> data)
    {
        this.data = data;
    }


    public CommonModel getCurSelectModel()
    {
        return curSelectModel;
    }

    public void setCurSelectModel(CommonModel curSelectModel)
    {
        this.curSelectModel = curSelectModel;
    }

    public List<CommonModel> getCurSelectModelList()
    {
        return curSelectModelList;
    }

    public void setCurSelectModelList(List<CommonModel> curSelectModelList)
    {
        this.curSelectModelList = curSelectModelList;
    }

    public int getSelectType()
    {
        return SelectType;
    }

    public void setSelectType(int selectType)
    {
        SelectType = selectType;
    }

}
