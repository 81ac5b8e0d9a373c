/*
 * Callback that receives the CountryEntity chosen from a country list.
 */
package com.calvetec.hohempro.view;

import com.calvetec.hohempro.entity.CountryEntity;

public interface CountrySelectListener {
    void onCountrySelected(CountryEntity countryEntity);
}
