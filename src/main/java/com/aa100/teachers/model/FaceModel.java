/*
 * Plain holder of id, tip and an int filepath; id reads -1 after the no-argument constructor.
 */
package com.aa100.teachers.model;

public class FaceModel {
	public int id=-1;
	public String tip;
	public int filepath;
	public FaceModel()
	{
	}
	public FaceModel(int id,String tip,int filepath)
	{
		this.id=id;
		this.tip=tip;
		this.filepath=filepath;
	}
}
