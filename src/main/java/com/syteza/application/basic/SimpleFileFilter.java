package com.syteza.application.basic;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * This class defines a simple file filter for use in the <code>JFileChooser</code>
 * dialog boxes used by Syteza to obtain specific file information.
 *
 */


public class SimpleFileFilter extends FileFilter {

  /**
   * These are suffixes, not bare extensions: ".exe" matches only names that end with the dot
   * included, while "exe" would also match "readme-exe".
   */
  String[] extensions;
  String description;
  boolean caseSensitive;

  /**
   * The array is copied, so the caller's later changes do not affect the filter. An empty array
   * accepts only directories.
   */
  public SimpleFileFilter (String[] extns, String description, boolean caseSensitive)
                                                          throws IllegalArgumentException    {
    super();

    if ((extns == null) || (description == null))    {
      throw new IllegalArgumentException ("Cannot accept NULL as a parameter");
    } // end if


    // otherwise, continue with normal method processing
    this.extensions = extns.clone();
    this.description = description;
    this.caseSensitive = caseSensitive;

  } // end default constructor


  /**
   * This is a convenience form for a single suffix. The suffix itself may be empty; only the array
   * and description are checked for null.
   */
  public SimpleFileFilter (String extns, String description, boolean caseSensitive)
                                                          throws IllegalArgumentException    {
    super();

    if ((extns == null) || (description == null))    {
      throw new IllegalArgumentException ("Cannot accept NULL as a parameter");
    } // end if


    // otherwise, continue with normal method processing
    this.extensions = new String[1];
    this.extensions[0] = extns;
    this.description = description;
    this.caseSensitive = caseSensitive;


  } // end secondary constructor




  /**
   * Directories are always accepted so the file chooser can still navigate. A file passes if any
   * suffix matches, and the loop stops at the first match.
   */
  public boolean accept (File f)       {
    String filename = null;
    boolean acceptable = f.isDirectory();

    if (!acceptable)
      for (int index = 0; !acceptable && index < this.extensions.length; index++)    {
        filename = f.getName();

        // now, determine if match is case-sensitive or not
        if (this.caseSensitive)    {
          acceptable = filename.endsWith(this.extensions[index]);

        } else    {
          // The case-insensitive match upper-cases both the name and the suffix, using the default
          // locale.
          acceptable = filename.toUpperCase().endsWith(this.extensions[index].toUpperCase());

        } // end if/else

      } // end for

    // return value of <acceptable> variable
    return acceptable;

  } // end accept method


  public boolean getCaseSensitive()    {
    return this.caseSensitive;

  } // end getCaseSensitive


  /**
   * Returns a copy, so callers cannot change the filter's suffixes.
   */
  public String[] getExtensions()       {
    return this.extensions.clone();

  } // end getExtensions


  public String getDescription()       {
    return this.description;

  } // end getDescription



} // end SimpleFileFilter class
