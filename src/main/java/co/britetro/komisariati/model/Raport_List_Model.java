/*
 * Plain data holder for a single report, keeping 25 values such as id, category, status, contact
 * details, location, media and creation and change dates, all as Strings. It can be filled in one
 * call through the 25-argument constructor or built empty and filled field by field through the
 * setters. No method parses, checks or converts any value: numbers, coordinates and dates come
 * back exactly as they were stored, and any field never set stays null.
 */
package co.britetro.komisariati.model;

/**
 * Every member is a getter or setter for one String field, with no derived values and no checks
 * between fields, so the object stays valid in any partial state.
 */
public class Raport_List_Model
{
    /**
     * These fields are package-private, so code in co.britetro.komisariati.model can read or
     * change them without going through the setters.
     */
    String Rep_Id, Rep_Uuid, Rep_Category, Rep_Description, Rep_Additional_information1,
            Rep_Additional_information2, Rep_City, Rep_Approved, Rep_Status, Rep_Comment,
            Rep_Name, Rep_Surname, Rep_Telephone, Rep_Email, Rep_Battery_info, Rep_Operator,
            Rep_Info_latt, Rep_Info_long, Rep_Adress, Rep_Media1, Rep_Media2, Rep_Media3,
            Rep_Date_created, Rep_Date_modified, number;

    /**
     * Leaves all 25 fields null; callers that use it must fill in each value they later read
     * through the matching setter.
     */
    public Raport_List_Model(){ }

    /**
     * Parameters are positional and all of type String, with number first even though it is
     * declared last among the fields, so callers must follow this exact order; a swapped pair,
     * such as latitude and longitude, still compiles and is stored under the wrong names.
     */
    public Raport_List_Model(String number, String rep_Id, String rep_Uuid, String rep_Category,
                             String rep_Description, String rep_Additional_information1, String rep_Additional_information2,
                             String rep_City, String rep_Approved, String rep_Status, String rep_Comment,
                             String rep_Name, String rep_Surname, String rep_Telephone, String rep_Email,
                             String rep_Battery_info, String rep_Operator, String rep_Info_latt,
                             String rep_Info_long, String rep_Adress, String rep_Media1, String rep_Media2,
                             String rep_Media3, String rep_Date_created, String rep_Date_modified)
    {
        // Fields are assigned as passed, with null or empty strings kept unchanged.
        this.number = number;
        Rep_Id = rep_Id;
        Rep_Uuid = rep_Uuid;
        Rep_Category = rep_Category;
        Rep_Description = rep_Description;
        Rep_Additional_information1 = rep_Additional_information1;
        Rep_Additional_information2 = rep_Additional_information2;
        Rep_City = rep_City;
        Rep_Approved = rep_Approved;
        Rep_Status = rep_Status;
        Rep_Comment = rep_Comment;
        Rep_Name = rep_Name;
        Rep_Surname = rep_Surname;
        Rep_Telephone = rep_Telephone;
        Rep_Email = rep_Email;
        Rep_Battery_info = rep_Battery_info;
        Rep_Operator = rep_Operator;
        Rep_Info_latt = rep_Info_latt;
        Rep_Info_long = rep_Info_long;
        Rep_Adress = rep_Adress;
        Rep_Media1 = rep_Media1;
        Rep_Media2 = rep_Media2;
        Rep_Media3 = rep_Media3;
        Rep_Date_created = rep_Date_created;
        Rep_Date_modified = rep_Date_modified;
    }

    /**
     * Setters store the given reference directly without trimming or validation, replacing any
     * earlier value; passing null clears the field.
     */
    public void setNumber(String number)
    {
        this.number = number;
    }

    /**
     * Returns the stored String as given, or null if neither the full constructor nor setNumber
     * supplied a value.
     */
    public String getNumber()
    {
        return number;
    }

    public void setRep_Id(String rep_Id)
    {
        Rep_Id = rep_Id;
    }

    public String getRep_Id()
    {
        return Rep_Id;
    }

    public void setRep_Uuid(String rep_Uuid)
    {
        Rep_Uuid = rep_Uuid;
    }

    public String getRep_Uuid()
    {
        return Rep_Uuid;
    }

    public void setRep_Category(String rep_Category)
    {
        Rep_Category = rep_Category;
    }

    public String getRep_Category()
    {
        return Rep_Category;
    }

    public void setRep_Description(String rep_Description)
    {
        Rep_Description = rep_Description;
    }

    public String getRep_Description()
    {
        return Rep_Description;
    }

    public void setRep_Additional_information1(String rep_Additional_information1)
    {
        Rep_Additional_information1 = rep_Additional_information1;
    }

    public String getRep_Additional_information1()
    {
        return Rep_Additional_information1;
    }

    public void setRep_Additional_information2(String rep_Additional_information2)
    {
        Rep_Additional_information2 = rep_Additional_information2;
    }

    public String getRep_Additional_information2()
    {
        return Rep_Additional_information2;
    }

    public void setRep_City(String rep_City)
    {
        Rep_City = rep_City;
    }

    public String getRep_City()
    {
        return Rep_City;
    }

    /**
     * Approved is a String like every other field here, so any meaning of its value is left to the
     * code that reads it.
     */
    public void setRep_Approved(String rep_Approved)
    {
        Rep_Approved = rep_Approved;
    }

    public String getRep_Approved()
    {
        return Rep_Approved;
    }

    /**
     * Status is stored as free text with no fixed set of allowed values enforced in this class.
     */
    public void setRep_Status(String rep_Status)
    {
        Rep_Status = rep_Status;
    }

    public String getRep_Status()
    {
        return Rep_Status;
    }

    public void setRep_Comment(String rep_Comment)
    {
        Rep_Comment = rep_Comment;
    }

    public String getRep_Comment()
    {
        return Rep_Comment;
    }

    public void setRep_Name(String rep_Name)
    {
        Rep_Name = rep_Name;
    }

    public String getRep_Name()
    {
        return Rep_Name;
    }

    public void setRep_Surname(String rep_Surname)
    {
        Rep_Surname = rep_Surname;
    }

    public String getRep_Surname()
    {
        return Rep_Surname;
    }

    public void setRep_Telephone(String rep_Telephone)
    {
        Rep_Telephone = rep_Telephone;
    }

    public String getRep_Telephone()
    {
        return Rep_Telephone;
    }

    public void setRep_Email(String rep_Email)
    {
        Rep_Email = rep_Email;
    }

    public String getRep_Email()
    {
        return Rep_Email;
    }

    public void setRep_Battery_info(String rep_Battery_info)
    {
        Rep_Battery_info = rep_Battery_info;
    }

    public String getRep_Battery_info()
    {
        return Rep_Battery_info;
    }

    public void setRep_Operator(String rep_Operator)
    {
        Rep_Operator = rep_Operator;
    }

    public String getRep_Operator()
    {
        return Rep_Operator;
    }

    /**
     * Latitude and longitude are held as text; code that needs numbers must parse them itself and
     * handle null or malformed values.
     */
    public void setRep_Info_latt(String rep_Info_latt)
    {
        Rep_Info_latt = rep_Info_latt;
    }

    public String getRep_Info_latt()
    {
        return Rep_Info_latt;
    }

    public void setRep_Info_long(String rep_Info_long)
    {
        Rep_Info_long = rep_Info_long;
    }

    public String getRep_Info_long()
    {
        return Rep_Info_long;
    }

    public void setRep_Adress(String rep_Adress) {
        Rep_Adress = rep_Adress;
    }

    public String getRep_Adress()
    {
        return Rep_Adress;
    }

    /**
     * Media is kept in three separate slots, so a report can carry at most three media values
     * through this model.
     */
    public void setRep_Media1(String rep_Media1) {
        Rep_Media1 = rep_Media1;
    }

    public String getRep_Media1() {
        return Rep_Media1;
    }

    public void setRep_Media2(String rep_Media2) {
        Rep_Media2 = rep_Media2;
    }

    public String getRep_Media2() {
        return Rep_Media2;
    }

    public void setRep_Media3(String rep_Media3) {
        Rep_Media3 = rep_Media3;
    }

    public String getRep_Media3() {
        return Rep_Media3;
    }

    /**
     * Dates are stored in whatever format the source supplied; this class does not parse, order or
     * compare them.
     */
    public void setRep_Date_created(String rep_Date_created) {
        Rep_Date_created = rep_Date_created;
    }

    public String getRep_Date_created() {
        return Rep_Date_created;
    }

    public void setRep_Date_modified(String rep_Date_modified) {
        Rep_Date_modified = rep_Date_modified;
    }

    /**
     * Returns the raw stored text of the change date, or null if it was never set.
     */
    public String getRep_Date_modified()
    {
        return Rep_Date_modified;
    }
}
