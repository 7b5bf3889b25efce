/*
 * Replacement for the unserved city picker library (com.lljjcoder), written from this project's callers.
 * Told the chosen province, city and district (null when the picker has no district wheel), or that the
 * picker was closed without a choice.
 */
package com.lljjcoder.Interface;

import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;

public abstract class OnCityItemClickListener {

    public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
    }

    public void onCancel() {
    }
}
