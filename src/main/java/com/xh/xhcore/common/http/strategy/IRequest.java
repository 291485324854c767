package com.xh.xhcore.common.http.strategy;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Map;

/**
 *
 * <p>Description: 请求的基础接口<p>
 */
 public interface IRequest<T> {
   /**
    * Each setter returns T so calls can be chained on the implementing request type.
    */
   T setUrl(@NonNull String url);
   T setMethod(String method);
   T addHeader(String key,Object value);
   T setHeaders(Map<String,Object> headers);
   /**
    * Tags need to be a lightweight object with no references to any objects
    * that might cause any memory leaks if references within the object are held elsewhere.
    *
    * Make sure to use weak references for anything like Views, Contexts, etc.
    *
    * @param type Class type is tied to the tag to ensure only one tag of each type exists.
    * @param tag Tag is the actual tag object you want attached to this request.
    * @param <TagType> Tag the actual type of the tag object passed to this method.
    */
   <TagType> T tag(final Class<? super TagType> type, final @Nullable TagType tag);
   /**
    * This method will retrieve objects tagged to the request if they exist.
    *
    * @param type Class type is the key to what tag you're looking for.
    * @param <TagType> Tag the actual type of the tag object attached to the request.
    */
   @Nullable
   <TagType> TagType tag(final Class<? extends TagType> type);
   /**
    * Chooses whether the request runs asynchronously or blocks the calling thread.
    */
   T setIsAsync(boolean isAsync);
   /**
    * Returns T so cancel can be chained like the setters; isCanceled reports the resulting state.
    */
   T cancel();
   boolean isCanceled();
 }
