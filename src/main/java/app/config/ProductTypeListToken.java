/*
 * Type token for ArrayList<ProductTypeEntity>, which ResponseHandler mode 4 uses to decode the
 * product type list.
 */
package app.config;

import com.calvetec.hohempro.entity.ProductTypeEntity;

import java.util.ArrayList;

import app.reflect.type.GenericTypeToken;

class ProductTypeListToken extends GenericTypeToken<ArrayList<ProductTypeEntity>> {
    public ProductTypeListToken() {}
}
