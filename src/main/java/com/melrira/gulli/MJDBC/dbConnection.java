/*
 * Opens one JDBC connection with a single reusable Statement and guards it with a busy flag, so
 * callers claim it through takeConnection and release it through freeConnection. Failures opening
 * the connection or creating the statement are logged at level 0 and rethrown.
 */
package com.melrira.gulli.MJDBC;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

public class dbConnection {

	//instance variables
	public  Connection db = null ;
	public  Statement st = null ;
	private boolean isBusy ;

	public dbConnection(String URL, String uid, String pwd) throws SQLException
	{

		//DEBUG
		E.debug("Connecting DB "+URL+" "+uid,0) ;
		try 
		{
			db = DriverManager.getConnection(URL,uid,pwd);
		} 
		catch (SQLException e) 
		{
			//DEBUG
			E.debug("Problems initing connection "+e.toString() ,0) ;
			throw e;	
		}	
		try 
		{
			st = db.createStatement();		
		} 
		catch (SQLException e) 
		{
			//DEBUG
			E.debug("Problems initing statement "+e.toString() ,0) ;
			throw e;
		}

		//initially connection is not busy
		isBusy = false;
		
		//DEBUG
		E.debug("A connection is created" ,2) ;

	}


	public void closeConnection() throws SQLException 
	{
		st.close();
		db.close();
		//DEBUG
		E.debug("A connection is closed" ,2) ;
	}

	public synchronized boolean takeConnection(){

		// The check and the set happen under the same lock, so two threads cannot both get true
		// for one idle connection.
		if (isBusy)
			return false;
		else
		{
			isBusy = true;
			return true;
		}

	}

	public  synchronized void freeConnection()
	{
		isBusy = false;
		//DEBUG
		E.debug("NOW, A connection is free" ,2) ;

	}

}
