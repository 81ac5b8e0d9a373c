/*
 * Type token for ArrayList<ProductInfoEntity>, which ResponseHandler mode 3 uses to decode the
 * product list.
 */
package app.config;

import com.calvetec.hohempro.entity.ProductInfoEntity;

import java.util.ArrayList;

import app.reflect.type.GenericTypeToken;

class ProductInfoListToken extends GenericTypeToken<ArrayList<ProductInfoEntity>> {
    public ProductInfoListToken() {}
}
