/*
 * Carries one exam question with its option texts and the correct-answer text, plus the result and
 * message fields inherited from YZDDResult. The SAX handlers create one and set each field as the
 * matching element is read. Fields start empty or zero, so an element that never appears leaves
 * that default in place.
 */
package com.gallador.yzdd.Entity;

import java.io.Serializable;

/**
 * YZDD从服务器获取的问题详情的数据模型
 */
public class YZDDQuestion extends YZDDResult implements Serializable {
	/**
	 * Only the single-question handler sets this ID; the list handler leaves it at 0.
	 */
	private int ExamQuestionID = 0;//问题ID
	private String ExamQuestion="";//问题
	private String ExamOptionsA="";//答案A
	private String ExamOptionsB="";//答案B
	private String ExamOptionsC="";//答案C
	private String ExamOptionsD="";//答案D
	/**
	 * Options E and F are only filled by the single-question handler, so questions from the list
	 * handler keep them empty.
	 */
	private String ExamOptionsE="";//答案E
	private String ExamOptionsF="";//答案F
	private String CorrecrAnswer="";//正确答案
	public void setExamQuestion(String examQuestion){
		ExamQuestion = examQuestion;
	}
	public String getExamQuestion(){
		return ExamQuestion;
	}
	public void setExamQuestionID(int examQuestionID){
		ExamQuestionID = examQuestionID;
	}
	public int getExamQuestionID(){
		return ExamQuestionID;
	}
	public void setExamOptionsA(String examOptionsA){
		ExamOptionsA = examOptionsA;
	}
	public String getExamOptionsA(){
		return ExamOptionsA;
	}
	public void setExamOptionsB(String examOptionsB){
		ExamOptionsB = examOptionsB;
	}
	public String getExamOptionsB(){
		return ExamOptionsB;
	}
	public void setExamOptionsC(String examOptionsC){
		ExamOptionsC = examOptionsC;
	}
	public String getExamOptionsC(){
		return ExamOptionsC;
	}
	public void setExamOptionsD(String examOptionsD){
		ExamOptionsD = examOptionsD;
	}
	public String getExamOptionsD(){
		return ExamOptionsD;
	}
	public void setCorrecrAnswer(String correcrAnswer){
		CorrecrAnswer = correcrAnswer;
	}
	public String getCorrecrAnswer(){
		return CorrecrAnswer;
	}
	public void setExamOptionsE(String examOptionsE){
		ExamOptionsE = examOptionsE;
	}
	public String getExamOptionsE(){
		return ExamOptionsE;
	}
	public void setExamOptionsF(String examOptionsF){
		ExamOptionsF = examOptionsF;
	}
	public String getExamOptionsF(){
		return ExamOptionsF;
	}
}
