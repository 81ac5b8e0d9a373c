/*
 * Fixes GenericTypeToken's type argument to an ArrayList of LabelEntity entries.
 */
package app.config;

import com.calvetec.hohempro.entity.LabelEntity;

import app.reflect.type.GenericTypeToken;

import java.util.ArrayList;

class LabelEntityList extends GenericTypeToken<ArrayList<LabelEntity>> {
    public LabelEntityList() {
    }
}
