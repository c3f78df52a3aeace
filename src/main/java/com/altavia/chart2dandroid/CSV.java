package com.altavia.chart2dandroid;

import java.io.EOFException;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Reader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

/* ----CSV class implementation/definitions----  */

public class CSV extends ChartObj {
	  /**
	   * Reader states: SEEKING means before a field, INPLAIN means in an unquoted field, INQUOTED
	   * means inside quotes, and SEENQUOTE means just after a quote inside a quoted field.
	   */
	  private static final int INPLAIN = 1;
	  private static final int INQUOTED = 2;
	  private static final int SEEKING = 0;
	  private static final int SEENQUOTE = 3;

	  char columnDelimiterChar = ',';
	  //  The characters to insert between lines in the output. Defaults to CR LF.
	  String newLineString = "\r\n";
	  /**
	   * Used by both writeTime and readTime, so written dates parse back with the same pattern.
	   */
	  SimpleDateFormat timeDateFormat = new SimpleDateFormat( "M/dd/yy" );
	  int orientation = 1;
	  boolean forceQuotes = false;
	  /**
	   * Tracks whether a delimiter is needed before the next field. writeln resets it.
	   */
	  boolean wasPreviousField = false;

	public CSV() {
		super();
	}

	public CSV(int orient) {
		super();
		orientation = orient;
	}

	  public Object clone() {
			CSV result = new CSV();
			result.columnDelimiterChar = this.columnDelimiterChar;
			result.newLineString = this.newLineString;
			// The format object is shared with the clone, not copied.
			result.timeDateFormat = this.timeDateFormat;
			result.timeDateFormat = this.timeDateFormat;
			result.orientation = this.orientation;
			result.forceQuotes = this.forceQuotes;
			result.wasPreviousField = this.wasPreviousField;
			
			return result; } // clone()
	  
	
	/**
	 * Counts lines by reading until end of stream. A final line with no newline is not counted,
	 * and the reader is consumed.
	 */
	public int getFileNumRows(Reader pReader) {
		
		int count = 0;
		
		try {
			while(true) {
				readln(pReader);
				count++;
			}
		} catch(EOFException e1) {
		} catch(IOException e2) {
			errorCheck(803);
		}		
				
		return count;
		
	} // getFileNumRows

	/**
	 * Counts the fields up to the first newline token, so only the first line is measured. It
	 * consumes the stream.
	 */
	public int getFileNumColumns(Reader pReader) {
		
		int count = 0;
		
		try {
			while(true) {
				String item = read(pReader);
				// After read returns newLineString, return count
				if( item.compareTo(newLineString) == 0 ) break;
				item.trim();
				count++;
			}
		} catch(EOFException e1) {
		} catch(IOException e2) {
			errorCheck(803);
		}		
				
		return count;
		
	} // getFileNumColumns
	
	public void writeTime( PrintWriter pWriter,  GregorianCalendar gregdate ) {

	
		Date d = gregdate.getTime();
			
		String s = timeDateFormat.format( d );
		write( pWriter, s );
		  
		
  } // writeTime(

  public void writeElapsedTime( PrintWriter pWriter, ChartTimeSpan tspan ) {

	
		String s = tspan.toString();
		write( pWriter, s );
		  
		
  } // writeElapsedTime(

  public void writeElapsedTime( PrintWriter pWriter, double msecs ) {

	  
		ChartTimeSpan tspan = ChartTimeSpan.fromMilliseconds(msecs);
			
		String s = tspan.toString();
		write( pWriter, s );
		  
		
  } // writeElapsedTime(

  /**
   * Non-good values are written as an empty field, so the column count stays the same.
   */
  public void writeDouble( PrintWriter pWriter, double r ) {
	
	  if( ChartSupport.bGoodValue(r)) {
		  String s = Double.toString( r );
		  write( pWriter, s );
	  }
	  else {
		  write( pWriter, "" );
	  }
		  
		
  } // writeDouble(

  public void writeLong( PrintWriter pWriter, long l ) {
	
	  String s = Long.toString( l );
	  write( pWriter, s );
		  
		
} // writeLong(

  /**
   *  Write a string field to CSV str.
   **/
  public void write( PrintWriter pWriter, String s ) {
	  
	  // if this is not the first field in line, precede field data with the separator
	  if ( wasPreviousField == true ) {
	     pWriter.print( columnDelimiterChar );
	  }

		  // Fields are trimmed, so leading and trailing spaces are lost.
		  String s1 = s.trim();

	     // fields containing quotes are quoted, with embedded quotes doubled
	     if ( s1.indexOf( '"' ) >= 0 ) {
	       pWriter.print( '"' );
	       for ( int i = 0; i < s1.length(); i++ ) {
		  char c = s1.charAt( i );
		  if ( c == '"' )
		     pWriter.print( "\"\"" );
		  else pWriter.print( c );
	       }
	       pWriter.print( '"' );
	     }
	     else if ( forceQuotes == false && s1.indexOf( columnDelimiterChar ) < 0 ) {
	        // no quoting needed, just write out the trimmed string.
	        pWriter.print( s1 );
	     }
	     else {
	        // add the quotes at the beginning and end of the string
	        pWriter.print( '"' );
	        pWriter.print( s1 );
	        pWriter.print( '"' );
	     }
	  wasPreviousField = true;
  }

  /**
   *  End the current line and write a new line sequence to CSV str.
   *  You can change the new line sequence using setNewLineString
   **/
  public void writeln( PrintWriter pWriter ) {
	  
     pWriter.print( newLineString );
     wasPreviousField = false;
  }
  
  /**
   * An empty or unparseable field gives Double.MAX_VALUE, not an exception.
   */
  public double readDouble(Reader pReader) throws EOFException, IOException {

	  double r = Double.MAX_VALUE;
	  String s = read(pReader);
	  
	  if( s.compareTo("") != 0 ) {
		  
		  try {
			  r = Double.parseDouble( s );
		  } catch(NumberFormatException e) {
		  }
	  }
	  return r;
  }
  
  /**
   * An empty or unparseable field gives 0.
   */
  public long readLong(Reader pReader) throws EOFException, IOException {

	  String s = read(pReader);
	  long l = 0;
	  if( s.compareTo("") != 0 ) {
		  
		  try {
			  l = Long.parseLong( s );
		  } catch(NumberFormatException e) {
		  }
	  }
	  return l;
} // readLong()

  public GregorianCalendar readTime(Reader pReader) throws EOFException, IOException {

	  GregorianCalendar gregdate = new GregorianCalendar();
	  
	  String s = read(pReader);
	  
	  if( s.compareTo("") != 0 ) {
		  
		  try {
			  Date d = timeDateFormat.parse( s );
			  gregdate.setTime( d );
		  } catch (ParseException e) {
			  // A date that will not parse gives the calendar at 0 milliseconds. An empty field
			  // gives the current time.
			  ChartCalendar.setCalendarMsecs(gregdate,0);
		  }
	  }
	  return gregdate;
} // readTime()

  public ChartTimeSpan readElapsedTime(Reader pReader) throws EOFException, IOException {

	  
	  String s = read(pReader);
	  
	  ChartTimeSpan result = new ChartTimeSpan();
	  
	  if( s.compareTo("") != 0 ) {
		  
		result = ChartTimeSpan.parse(s);
	  }
	  return result;
} // readElapsedTime()

  /**
   *  Read a string field from CSV str. Treat double "" as " within strings.
   **/
  public String read(Reader pReader) throws EOFException, IOException {
	  
	  String s = "";
     // accumulates the characters in the field
     StringBuffer field = new StringBuffer( 50 );
     int state = SEEKING;

     while ( true ) {
        int theChar = pReader.read();

        if ( theChar < 0 ) throw new EOFException("End-of-file");

        char c = (char) theChar;
        switch ( state ) {
           case SEEKING:
              // skip white space padding, detect start
              // of quoted field.
              switch ( c ) {
                 // A CR here ends an empty last field, as in a plain field, and leaves its LF
                 // for the next read.
                 case '\r':
                 case '\t':
                 case ',':
                    s = "";
                    return s;

                 // A LF seen while seeking is returned as newLineString, so callers compare
                 // against that string to detect end of line.
                 case '\n':
                    s = newLineString;
                    return s;

                 case ' ':
                    break;

                 case '"':
                    state = INQUOTED;
                    break;
                 default:
                    field.append( c );
                    state = INPLAIN;
                    break;
              }
              break;
           case INPLAIN:
              // accumulate the characters until reach next field
              // terminator
              switch ( c ) {
              	 // A bare LF inside a plain field is rejected, so lines must end in CR LF.
              	 case '\n':
              		 throw new IOException("Malformed CSV stream. Cr missing before Lf." );
              	 // In a plain field, CR ends the field but is not itself reported as a line end.
              	 // The LF that follows is then reported as newLineString on the next read.
              	 case '\r':
                 case '\t':
                 case ',':
                    s = field.toString().trim();
                    return s;

                 case '"':
                	throw new IOException("Malformed CSV steam. Missing quote at start of field."  );
                
                 default:
                    field.append( c );
                    break;
              }
              break;
           case INQUOTED:
              // Within quotes.
              switch ( c ) {
              	 case '\n':
              	 case '\r':
           		 case '\t':
              		 throw new IOException("Malformed CSV stream. Missing quote after field."  );
                        case '"':
                              state = SEENQUOTE;
                              break;
                 default:
                    field.append( c );
                    break;
              }
              break;
           case SEENQUOTE:
              // previous char was a quote.
              switch ( c ) {
              	case '\n':
              		 throw new IOException("Malformed CSV stream. Cr missing before Lf." );
              	case '\r':
              	case ',':
                    s = field.toString().trim();
                    return s;
              	// A space after the closing quote switches back to plain mode, so any text after
              	// it is appended to the field.
              	case ' ':
                    state = INPLAIN;
                    break;
              	// A doubled quote inside quotes stands for one literal quote, e.g. "a""b" reads as
              	// a"b.
              	case '"':
                    field.append( '"' );
                    state = INQUOTED;
                    break;

                 default:
                	throw new IOException("Malformed CSV stream, missing comma after field."  );
              }
              break;
           default:
              break;
        }
     }
  } // end read

  /**
   *  Skip N fields in the CSV stream.
   **/
  public void skip( Reader pReader, int fields ) throws EOFException, IOException {
	  

    if (fields > 0) {
       for (int i = 0; i < fields; i++) {
          read(pReader);
       }
    }
  }

  /**
   *  End the line you are reading early.
   **/
  public void readln( Reader pReader ) throws EOFException, IOException {
	  
     // Discards fields until the newline token is returned. At end of stream it throws
     // EOFException.
     while (newLineString.compareTo(read(pReader)) != 0) {}
  }

  /*----public set/get property accessors----  */
  public void setColumnDelimiterChar( char c ) { columnDelimiterChar = c; }
  public char getColumnDelimiterChar() { return columnDelimiterChar; }

  public void setNewLineString( String s ) { newLineString = s; }
  public String getNewLineString() { return newLineString; }

  public void setTimeDateFormat( SimpleDateFormat format ) { timeDateFormat = format; }
  public SimpleDateFormat getTimeDateFormat() { return timeDateFormat; }

  public void setOrientation( int orient ) { orientation = orient; }
  public int getOrientation() { return orientation; }
} // class CSV

/* ----End of CSV class implementation/definitions----  */
