/*
 * Holds one task record as public fields, with every value except ui_type kept as a string;
 * RedTask5ViewHolder reads its name, and nothing shown here sets ui_type.
 */
package com.app.quba.mainhome.redtask.bean;

import com.app.quba.mainhome.littlevideo.bean.BaseEntity;

public class RedTaskEntity extends BaseEntity {

    public String id;
    public String name;
    public String type;
    public String user_id;
    public String device_id;
    public String start_time;
    public String create_time;
    public String expire_time;
    public String charged;
    public String show_type;
    public String need_charge_time;
    public String status;
    public String finish_time;
    public String description;
    public String charge_rate;
    public String extract_cash;

    public int ui_type;


}
