/*
 * Pairs a value with a parent view id; two infos are equal when parentId matches and the values
 * are equal or both null, and the hash is 31 times the value's hash plus parentId.
 */
package com.iss.access.view;

public class ViewInjectInfo {
  public int parentId;
  public Object value;

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }

    if (!(o instanceof ViewInjectInfo)) {
      return false;
    }

    ViewInjectInfo that = (ViewInjectInfo) o;

    if (parentId != that.parentId) {
      return false;
    }
      if (value == null) {
          if (that.value != null) {
              return false;
          }
      } else if (!value.equals(that.value)) {
          return false;
      }

    return true;
  }

  @Override
  public int hashCode() {
    int result =  value.hashCode();
    result = 31 * result + parentId;
    return result;
  }
}
