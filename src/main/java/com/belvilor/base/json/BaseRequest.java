package com.belvilor.base.json;

/**
 * Base of the request beans that a ParseHandler posts.
 */
public class BaseRequest {
}
