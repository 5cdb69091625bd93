/*
 * Background thread started by d.a(int, String, String): it builds a record from the type, message
 * and extra text, then chooses by com.testin.agent.e.d.b either to send it through handler.a(data)
 * or to pass it to com.testin.agent.e.a.a.
 */
package com.testin.agent.a;

class e extends Thread {
       final d handler;
       final int type;
       final String message;
       final String extra;
       
       e(d handler, int type, String message, String extra) {
              this.handler = handler;
              this.type = type;
              this.message = message;
              this.extra = extra;
       }
       
       @Override
       public void run() {
              com.testin.agent.b.a data = com.testin.agent.e.a.a(handler.context, type, 10, "", message, extra);
              
              switch(com.testin.agent.e.d.b(handler.context)) {
              case 0:
                     handler.a(data);
                     break;
              case 1: 
                     try {
                            com.testin.agent.e.a.a(handler.context, data);
                     } catch (Exception ex) {
                            d.a(ex);
                     }finally {
                            // Sets the handler's flag on this path so the caller spinning in d is
                            // released; case 0 relies on handler.a(data) to set it instead.
                            handler.e = true;
                     }
                     break;
              }
              
              super.run();
       }
}
