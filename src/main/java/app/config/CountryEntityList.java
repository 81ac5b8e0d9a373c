/*
 * Fixes GenericTypeToken's type argument to an ArrayList of CountryEntity entries.
 */
package app.config;

import com.calvetec.hohempro.entity.CountryEntity;

import app.reflect.type.GenericTypeToken;

import java.util.ArrayList;

class CountryEntityList extends GenericTypeToken<ArrayList<CountryEntity>> {
    public CountryEntityList() {
    }
}
