/*
 * Serializable index-menu entry with id, title, picture, description, md5, ordering, edit and
 * selection strings, plus an optional linked ExpBean.
 */
package com.android.fyweather.common.bean;

import java.io.Serializable;

public class ExpItem implements Serializable {
    public static final long serialVersionUID = 1L;

	public String exp_id = "";
    public String exp_title = "";
    public String exp_pic = "";
    public String exp_desc = "";
    public String exp_md5 = "";
    public String exp_sorter = "";
    public String exp_isEdit = "";
    /**
     * Kept apart from exp_sorter, so a local ordering can differ from the one in exp_sorter.
     */
    public String exp_sorter_local = "";
    public String exp_selected = "";
    /**
     * The only string field without an initializer, so it starts null.
     */
    public String exp_extra_info;
    public String exp_extend1 = "";
    public String exp_extend2 = "";
    public String exp_extend3 = "";
    /**
     * When set, serializing this item also serializes the linked ExpBean.
     */
    public ExpBean bean;

    /**
     * Leaves out exp_extra_info, the three extend fields and bean.
     */
    @Override
    public String toString() {
        return "ExpItem{" +
                "exp_id='" + exp_id + '\'' +
                ", exp_title='" + exp_title + '\'' +
                ", exp_pic='" + exp_pic + '\'' +
                ", exp_desc='" + exp_desc + '\'' +
                ", exp_md5='" + exp_md5 + '\'' +
                ", exp_sorter='" + exp_sorter + '\'' +
                ", exp_isEdit='" + exp_isEdit + '\'' +
                ", exp_sorter_local='" + exp_sorter_local + '\'' +
                ", exp_selected='" + exp_selected + '\'' +
                '}';
    }
}
