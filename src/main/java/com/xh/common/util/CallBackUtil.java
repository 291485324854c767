/*
 * Runs a chain of AbstractNextCallable steps one after another and reports the outcome to one
 * CallBack. SerialExecutor.add links the steps in order, and start() calls the first step
 * directly. The chain advances only when execute() is called: its message makes the handler check
 * the current step's callSuccess. On success the handler moves to the next step and calls it; on
 * failure it reports that step's errCode and errorMsg. After the last step succeeds, success
 * receives the last result or the list of all results, depending on keepResult.
 */
package com.xh.common.util;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import xh.com.trunk.course.review.CallBack;

public class CallBackUtil {

    public static abstract class AbstractNextCallable implements Callable<Object> {
        protected boolean callSuccess = false;
        protected AbstractNextCallable next;
        protected Object callResult;
        protected String errorMsg;
        protected int errCode;
        SerialExecutor executor;

        public void setNext(AbstractNextCallable next) {
            this.next = next;
        }

        public void clear() {
            AbstractNextCallable start = this;
            while (start.next != null) {
                start = start.next;
            }
            start.next = null;
        }
    }

    public static class SerialExecutor {
        public static final int SUCCESS_KEEP_RESULT_LAST = 1;
        public static final int SUCCESS_KEEP_RESULT_ALL = 2;
        /**
         * With the default, only the last step's result reaches success.
         */
        int keepResult = SUCCESS_KEEP_RESULT_LAST;
        AbstractNextCallable start = null;
        AbstractNextCallable last = null;
        AbstractNextCallable current = null;
        CallBack callBack;
        /**
         * Created with no Looper argument, so the handler binds to the thread that constructs the
         * executor, and the later steps' call() runs there.
         */
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (current != null) {
                    if (current.callSuccess) {
                        if (keepResult == SUCCESS_KEEP_RESULT_ALL) {
                            // With SUCCESS_KEEP_RESULT_ALL, each successful step's result is
                            // appended before advancing, including the last step's.
                            resultList.add(current.callResult);
                        }
                        current = current.next;
                        if (current != null) {
                            try {
                                // If the next step throws, the failure is reported with that
                                // step's error fields, which may still be unset.
                                current.call();
                            } catch (Exception e) {
                                callBack.fail("", current.errCode, current.errorMsg);
                                e.printStackTrace();
                                start.clear();
                                return;
                            }
                        }

                        // Success is reported only after current has moved past the last step and
                        // that step succeeded.
                        if (current == null && last.callSuccess) {
                            if (keepResult == SUCCESS_KEEP_RESULT_LAST) {
                                callBack.success(last.callResult);
                            } else if (keepResult == SUCCESS_KEEP_RESULT_ALL) {
                                callBack.success(resultList);
                            }
                        }
                    } else {
                        callBack.fail("", current.errCode, current.errorMsg);
                        start.clear();
                        return;
                    }
                }
            }
        };

        List<Object> resultList = new ArrayList<>();

        /**
         * The first add also sets current; every call returns the head of the chain, not the step
         * just added.
         */
        public AbstractNextCallable add(AbstractNextCallable callable) {
            callable.executor = this;
            if (start == null) {
                start = callable;
                current = start;
                last = start;
            } else {
                last.setNext(callable);
                last = callable;
            }
            return start;
        }

        public SerialExecutor withCallBack(CallBack callBack) {
            this.callBack = callBack;
            return this;
        }

        public SerialExecutor withKeepResult(int keepResult) {
            this.keepResult = keepResult;
            return this;
        }

        public void start() {
            if (start != null) {
                try {
                    start.call();
                } catch (Exception e) {
                    // A throw from the first step is reported as code 1 with an empty message.
                    callBack.fail("", 1, "");
                    e.printStackTrace();
                    if (start != null) {
                        start.clear();
                    }
                }
            }
        }

        public void execute() {
            Message m = Message.obtain();
            handler.sendMessage(m);
        }
    }
}
