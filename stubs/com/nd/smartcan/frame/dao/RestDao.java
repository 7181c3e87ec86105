// Stand-in for the maker's MAF REST data access (com.nd.smartcan.frame), not served by any registry.
package com.nd.smartcan.frame.dao;

import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Base of a REST data access object. Each call takes a URL (or the subclass's resource URI when
 * the URL is null) and a parameter map: a parameter named in a "${name}" part of the URL fills
 * that part, the others are appended as query parameters. Bodies go out as JSON, and answers are
 * read into the requested class.
 */
public abstract class RestDao<T> {

    protected abstract String getResourceUri();

    protected <P> P get(String url, Map<String, Object> params, Class<P> returnClass) throws DaoException {
        try {
            return new ClientResource(buildUrl(url, params)).get(returnClass);
        } catch (ResourceException e) {
            throw new DaoException(e);
        }
    }

    protected <P> P post(String url, Object data, Map<String, Object> params, Class<P> returnClass)
            throws DaoException {
        try {
            return new ClientResource(buildUrl(url, params)).post(data == null ? "" : data, returnClass);
        } catch (ResourceException e) {
            throw new DaoException(e);
        }
    }

    protected <P> P put(String url, Object data, Map<String, Object> params, Class<P> returnClass)
            throws DaoException {
        try {
            return new ClientResource(buildUrl(url, params)).put(data == null ? "" : data, returnClass);
        } catch (ResourceException e) {
            throw new DaoException(e);
        }
    }

    protected <P> P patch(String url, Map<String, Object> data, Map<String, Object> params, Class<P> returnClass)
            throws DaoException {
        try {
            return new ClientResource(buildUrl(url, params)).patch(data == null ? "" : data, returnClass);
        } catch (ResourceException e) {
            throw new DaoException(e);
        }
    }

    protected <P> P delete(String url, Map<String, Object> params, Class<P> returnClass) throws DaoException {
        try {
            return new ClientResource(buildUrl(url, params)).delete(returnClass);
        } catch (ResourceException e) {
            throw new DaoException(e);
        }
    }

    private String buildUrl(String url, Map<String, Object> params) throws DaoException {
        String result = url != null ? url : getResourceUri();
        if (result == null) {
            throw new DaoException(-1, "no url for " + getClass().getName());
        }
        if (params == null) {
            return result;
        }
        StringBuilder query = new StringBuilder();
        try {
            for (Map.Entry<String, Object> param : params.entrySet()) {
                String value = URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8");
                String placeholder = "${" + param.getKey() + "}";
                if (result.contains(placeholder)) {
                    result = result.replace(placeholder, value);
                } else {
                    query.append(query.length() == 0 && result.indexOf('?') < 0 ? '?' : '&')
                            .append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=').append(value);
                }
            }
        } catch (UnsupportedEncodingException e) {
            throw new DaoException(-1, e.getMessage());
        }
        return result + query;
    }

    /**
     * GET of the resource URI with the parameters, read into the DAO's entity class T.
     */
    @SuppressWarnings("unchecked")
    protected T get(Map<String, Object> params) throws DaoException {
        java.lang.reflect.Type type = getClass().getGenericSuperclass();
        while (!(type instanceof java.lang.reflect.ParameterizedType)
                || ((java.lang.reflect.ParameterizedType) type).getRawType() != RestDao.class) {
            if (type instanceof java.lang.reflect.ParameterizedType) {
                type = ((Class<?>) ((java.lang.reflect.ParameterizedType) type).getRawType()).getGenericSuperclass();
            } else if (type instanceof Class && type != Object.class) {
                type = ((Class<?>) type).getGenericSuperclass();
            } else {
                throw new DaoException(-1, "no entity class for " + getClass().getName());
            }
        }
        java.lang.reflect.Type arg = ((java.lang.reflect.ParameterizedType) type).getActualTypeArguments()[0];
        if (arg instanceof java.lang.reflect.ParameterizedType) {
            arg = ((java.lang.reflect.ParameterizedType) arg).getRawType();
        }
        if (!(arg instanceof Class)) {
            throw new DaoException(-1, "no entity class for " + getClass().getName());
        }
        return get(null, params, (Class<T>) arg);
    }

    /**
     * POST without parameters (to the resource URI when the URL is null).
     */
    protected <P> P post(String url, Object data, Class<P> returnClass) throws DaoException {
        return post(url, data, null, returnClass);
    }
}
