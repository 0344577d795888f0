/*
 * Form post request built from a ParamsBus; it also keeps the list of file inputs passed in.
 */
package com.fendatro.sdk.net.http;

import java.util.List;

/**
 * 表单 post 请求，参数已在 ParamsBus 中拼好
 */
public class PostFormRequest extends HttpRequest {
    private List<PostFormBuilder.FileInput> files;

    public PostFormRequest(ParamsBus paramsBus, List<PostFormBuilder.FileInput> files) {
        super(paramsBus);
        this.files = files;
    }
}
