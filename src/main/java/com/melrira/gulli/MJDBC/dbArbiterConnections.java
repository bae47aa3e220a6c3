package com.melrira.gulli.MJDBC;

import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Vector;

public class dbArbiterConnections {

	//instance  variables
	//pool of connections
	private Vector arbiter;
	private dbConnection con;
	//number of allocated connections
	private int ncons;

	//this constructor loads the jdbc driver active the connections basis of parametres given
	public dbArbiterConnections(String driver, String URL, String uid, String pwd,int count) 
	throws SQLException, ClassNotFoundException
	{
		try{
			//load JDBC Driver
			Class.forName(driver);
			//active the connections
			initConnections(URL,uid,pwd,count);

		}catch (ClassNotFoundException e){
			//DEBUG
			E.debug("Problems loading JDBC driver "+e.toString() ,0);
			throw e;

		}

	} // end constructor



	//active the basis jdbc connections allocated 
	//devis throws SQLException because exception throws from dbConnections class method
	private void initConnections(String URL, String uid,String pwd, int count) throws SQLException
	{

		//internal  connections reservation
		arbiter = new Vector(count);
		//record number of connections allocated 
		ncons = count ;


		// If a connection fails to open, the SQLException leaves the constructor and connections
		// already opened are not closed.
		for (int i = 0;  i < count;i++)
		{
			    //DEBUG
				E.debug("Opening connection"+i ,0) ;

				con = new dbConnection(URL,uid,pwd);
				arbiter.addElement(con);

		} 

		//DEBUG
		E.debug("Arbiter initializated" ,0) ;

	} //end

	//THIS METHOD LOOKS FOR AN AVAILABLE CONNECTION, IF ANY ONE, IT RETURNS IT
	//AND PREPARE THE CON for you

	public dbConnection getAnAvailableCon()
	{  
		dbConnection con = null;
		//DEBUG
		E.debug("lookin for connection" ,0) ;
		// Spins without pause until some connection is claimed. It never returns null, and with
		// zero connections it never returns.
		while (true)
		{ 
			Enumeration e = arbiter.elements();
			while (e.hasMoreElements())
			{	   
				con =  (dbConnection)e.nextElement();
				// takeConnection is synchronized per connection, so two callers cannot claim the
				// same one.
				if (con.takeConnection())
				{

					//DEBUG
					E.debug("A connection is available" ,2) ;
					return  con ;	
				} //end   if		
			} //while elementsEnu
		} //while true
	}

	//THIS METHOD CLOSE ALL ACCESS TO THE DATABASE
	public void shutdown() throws SQLException
	{
		Enumeration e = arbiter.elements();
		while(e.hasMoreElements())
		{
			con = (dbConnection )e.nextElement() ;
			try 
			{
				// Busy flags are not checked here. The first SQLException is rethrown, and later
				// connections are left open.
				con.st.close();
				con.db.close();
				
			} 
			catch (SQLException exc) 
			{
				E.debug(exc.toString() ,0) ;
				throw exc;
			}
		}
	}


	/** get the record of number of allocated connections 
		 * @return int 
	 */
	public int getNumAllocatedCon(){
		return ncons ;  
	}

}
