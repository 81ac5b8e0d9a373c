/*
 * Fixes GenericTypeToken's type argument to an ArrayList of BindDeviceData entries.
 */
package app.config;

import com.calvetec.hohempro.entity.BindDeviceData;

import app.reflect.type.GenericTypeToken;

import java.util.ArrayList;

class BindDeviceDataList extends GenericTypeToken<ArrayList<BindDeviceData>> {
    public BindDeviceDataList() {
    }
}
