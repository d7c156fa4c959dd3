/* Stand-in for the platform's JAXB helpers. */
package com.nsn.cam.fl.jaxb;

import com.nsn.cam.task.SneakyThrow;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;

public final class JaxbHelpers {

  private JaxbHelpers() {
  }

  public static Unmarshaller createValidatingUnmarshaller(JAXBContext jc) {
    try {
      return jc.createUnmarshaller();
    } catch (JAXBException e) {
      throw SneakyThrow.sneakyThrow(e);
    }
  }
}
