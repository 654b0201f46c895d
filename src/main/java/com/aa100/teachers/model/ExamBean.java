/*
 * Turns exam JSON into ExamBean objects that each carry a list of Subject entries.
 * constructExamList makes one bean per array element. The bean's JSON constructor reads its
 * fields, converts start_time, then builds subjects through constructSubjectList. Because Subject
 * is an inner class, subject lists come from instance methods of a bean. The bean and Subject
 * constructors print and swallow parse errors, so callers get partly filled objects instead of
 * exceptions.
 */
package com.aa100.teachers.model;

import com.aa100.teachers.execption.AppException;
import com.aa100.teachers.utils.AppLog;
import com.aa100.teachers.utils.FormatUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @功能描述：考试JavaBean
 */
public class ExamBean {
    private String exam_id; //考试id
    private String exam_type_id;// 考试类型id
    private String exam_type_name;
    private String aa_class_sn;// 班级id
    private String start_time;// 时间
    /**
     * Starts empty, so getExam_subject_array returns a non-null list after the no-argument
     * constructor or a failed parse, unless null is passed to the setter.
     */
    private List<Subject> exam_subject_array = new ArrayList<Subject>();// 对象集合

    public String getExam_id() {
        return exam_id;
    }

    public void setExam_id(String exam_id) {
        this.exam_id = exam_id;
    }

    public String getAa_class_sn() {
        return aa_class_sn;
    }

    public void setAa_class_sn(String aa_class_sn) {
        this.aa_class_sn = aa_class_sn;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public void setExam_subject_array(List<Subject> exam_subject_array) {
        this.exam_subject_array = exam_subject_array;
    }

    public String getExam_type_id() {
        return exam_type_id;
    }

    public void setExam_type_id(String exam_type_id) {
        this.exam_type_id = exam_type_id;
    }

    public String getExam_type_name() {
        return exam_type_name;
    }

    public void setExam_type_name(String exam_type_name) {
        this.exam_type_name = exam_type_name;
    }

    // 获取考试对象
    public ExamBean(JSONObject result) {
        // A single try covers all steps, so the first failure skips everything after it: later
        // fields stay null and the subject list stays empty. A missing key or a non-numeric
        // start_time are such failures.
        try {
            setExam_id(result.getString("exam_id"));
            setExam_type_id(result.getString("exam_type_id"));
            setAa_class_sn(result.getString("aa_class_sn"));
            if (result.getString("start_time") != null) {
                // The value is treated as seconds and scaled to milliseconds before formatting,
                // e.g. "1400000000" gives 1400000000000; non-digits throw NumberFormatException
                // into the catch below.
                long time = Long.valueOf(result.getString("start_time")) * 1000;
                setStart_time(FormatUtil.formateDate(time));
            }
            setExam_type_name(result.getString("exam_type_name"));
            AppLog.i("sorce", "exam_id-------------" + exam_id);
            exam_subject_array = constructSubjectList(result.getJSONArray("exam_subject_array"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ExamBean() {
        super();
    }

    /**
     * 考试 科目列表
     */
    public class Subject {
        /**
         * Subject is an inner class, so each instance belongs to an enclosing ExamBean; code
         * outside a bean creates one as bean.new Subject(...).
         */
        private String edu_subject_id;// 科目id
        private String edu_subject_name;// 科目名字
        private String edu_subject_teacher;// 老师名字
        /**
         * Defaults to "" so a subject whose score cannot be read returns an empty string rather
         * than null.
         */
        private String edu_subject_point = "";// 分数

        public Subject(JSONObject result) {
            // Each key has its own try, so a missing key leaves only that field at its default and
            // the remaining keys are still read.
            try {
                setEdu_subject_id(result.getString("edu_subject_id"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                setEdu_subject_name(result.getString("edu_subject_name"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                setEdu_subject_teacher(result.getString("edu_subject_teacher"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                setEdu_subject_point(result.getString("edu_subject_point"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public Subject(JSONObject result, String simple) {
            // The second argument is never read; it only picks this overload. Name is read first:
            // if it fails, id and score are skipped as well. A failed id is printed and the score
            // is still read, while a failed score is dropped silently.
            try {
                setEdu_subject_name(result.getString("edu_subject_name"));
                try {
                    setEdu_subject_id(result.getString("edu_subject_id"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                setEdu_subject_point(result.getString("edu_subject_point"));
            } catch (Exception e) {
            }
        }

        public Subject() {
        }

        public String getEdu_subject_id() {
            return edu_subject_id;
        }

        public void setEdu_subject_id(String edu_subject_id) {
            this.edu_subject_id = edu_subject_id;
        }

        public String getEdu_subject_name() {
            return edu_subject_name;
        }

        public void setEdu_subject_name(String edu_subject_name) {
            this.edu_subject_name = edu_subject_name;
        }

        public String getEdu_subject_teacher() {
            return edu_subject_teacher;
        }

        public void setEdu_subject_teacher(String edu_subject_teacher) {
            this.edu_subject_teacher = edu_subject_teacher;
        }

        public String getEdu_subject_point() {
            return edu_subject_point;
        }

        public void setEdu_subject_point(String edu_subject_point) {
            this.edu_subject_point = edu_subject_point;
        }
    }

    public List<Subject> getExam_subject_array() {
        return exam_subject_array;
    }

    public static List<ExamBean> constructExamList(JSONArray list)
            throws AppException, JSONException {
        // Builds one bean per element in array order. A non-object element throws JSONException
        // and aborts the whole list, while bad fields only leave that bean partly filled.
        int size = list.length();
        List<ExamBean> result = new ArrayList<ExamBean>(size);
        for (int i = 0; i < size; i++) {
            result.add(new ExamBean(list.getJSONObject(i)));
        }
        return result;
    }

    // 获取总分
    public List<Subject> constructSubjectList(JSONArray list)
            throws AppException, JSONException {
        int size = list.length();
        List<Subject> result = new ArrayList<Subject>(size);
        for (int i = 0; i < size; i++) {
            result.add(new Subject(list.getJSONObject(i)));
        }
        return result;
    }

    // 获取分数列表
    public List<Subject> constructSubjectListBySimple(JSONArray list)
            throws AppException, JSONException {
        // Subjects whose name is missing are still added, with null name and id and a score of "".
        int size = list.length();
        AppLog.i("sorce", "list.length()----------" + list.length());
        List<Subject> result = new ArrayList<Subject>(size);
        for (int i = 0; i < size; i++) {
            result.add(new Subject(list.getJSONObject(i), "simple"));
        }
        return result;
    }
}
