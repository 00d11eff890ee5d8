package game2;

import java.util.Vector;

   public class TokenList 
   {
      Vector items = new Vector();  
  
      public int size()
      {
    	  return items.size();
      }
    
      public void add(String S)
    	{
		  items.insertElementAt(S, size());
		}

      public String[] toArray()
    	{            
		   String[] A = new String[items.size()];
		   items.copyInto(A);
		   return(A);
		}

      public TokenList(String S, String sep)
      {
    	  String element;
          int a;
          int b;
          int sepLength = sep.length();                

          if (S.indexOf(sep) != -1)
          {
              S = String.valueOf(S) + sep; // takes care of the last element
              a = 0;
              b = S.indexOf(sep);
              while(b != -1)
              {
            	  element = S.substring(a, b);
            	  this.add(element);
            	  a = b + sepLength;
            	  b = S.indexOf(sep, a);
              }
          }
          else
          {
        	  this.add(S);
          }
      }

   }
