// Stand-in for JSyn's Pan (renamed com.jsyn, no registry serves it): a unit that callers only hold.
package com.jsyn.unitgen;

public class Pan extends UnitGenerator {
}
