/*
 * Request body for reordering a course's questions: a list of question id and position pairs.
 * QuestionPptFragmentModel builds it from the screen's list, PUTs it, and hands the same pairs
 * back to its caller.
 */
package xh.com.trunk.bean.response;

import java.util.List;

/**
 * Order of the questions of a course (.../questions/sort).
 */
public class QuestionOrdeListBean {
    private List<QuestionOrdersBean> questionOrders;

    public List<QuestionOrdersBean> getQuestionOrders() {
        return questionOrders;
    }

    public void setQuestionOrders(List<QuestionOrdersBean> questionOrders) {
        this.questionOrders = questionOrders;
    }

    public static class QuestionOrdersBean {
        private String questionId;
        private int order;

        public QuestionOrdersBean() {
        }

        /**
         * In the shown use, order is one-based: the first question gets 1.
         */
        public QuestionOrdersBean(String questionId, int order) {
            this.questionId = questionId;
            this.order = order;
        }

        public String getQuestionId() {
            return questionId;
        }

        public int getOrder() {
            return order;
        }
    }
}
