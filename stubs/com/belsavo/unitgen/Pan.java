// Stand-in for JSyn's Pan (renamed com.belsavo, no registry serves it): a unit that callers only hold.
package com.belsavo.unitgen;

public class Pan extends UnitGenerator {
}
